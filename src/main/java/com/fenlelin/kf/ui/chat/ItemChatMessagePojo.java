/*
 * Describes one chat message as an xUtils database entity. Each field with a Column annotation is
 * stored in the named column, while isShowTime is transient and exists only for display. The item
 * views read content, sender fields, identity, level and the send time from it.
 */
package com.fenlelin.kf.ui.chat;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Transient;
import com.lidroid.xutils.db.annotation.Unique;

/**
 * 常规数据
 */

public class ItemChatMessagePojo extends EntityBase{

	/**
	 * Declared unique, so the table allows at most one row per msgId.
	 */
	@Column(column = "msgId")
	@Unique
	public long msgId;// 消息id
	@Column(column = "targetId")
	public long targetId;// 目标id
	@Column(column = "userId")
	public long userId;// 用户id
	@Column(column = "theUserId")
	public long theUserId;// 当前用户id
	@Column(column = "portfolioId")
	public long portfolioId;// 对应股票id
	@Column(column = "momentId")
	public long momentId;// 对应动态id
	@Column(column = "symbol")
	public String symbol;// 对应股票号码
	@Column(column = "symbolMsgId")
	public long symbolMsgId;
	@Column(column = "seconds")
	public int seconds=0;
	@Column(column = "timestamp")
	public long timestamp;// 客户端时间戳
	@Column(column = "isSaveDatabase")
	public int isSaveDatabase;
	@Column(column = "appTimestamp")
	public long appTimestamp;
	@Column(column = "type")
	public int type;// 消息种类
	/**
	 * Read by the item views: 1 and 2 select the 管理员 and 嘉宾 badges unless the sender is the group
	 * owner.
	 */
	@Column(column = "identity")
	public int identity;
	/**
	 * 0 hides the level badge in the item views; any other value shows one.
	 */
	@Column(column = "level") // 用户等级
	public int level;
	/**
	 * Not persisted; set per list position to decide whether the row shows sendTime, and false by
	 * default.
	 */
	@Transient
	public boolean isShowTime=false;

	@Column(column = "isRead")
	public boolean isRead;

	@Column(column = "contentType")
	public int contentType;
	/**联系人头像*/
	@Column(column = "senderAvatar")
	public String senderAvatar;
	/**联系人名称*/
	@Column(column = "senderDisplayName")
	public String senderDisplayName;
	/**联系人id*/
	@Column(column = "senderId")
	public long senderId;
	/**
	 * Holds the text for text rows; the image rows pass it to Tools.getChatImageUrl to build their
	 * URLs.
	 */
	@Column(column = "content")
	public String content;
	@Column(column = "sendTime")
	public String sendTime;
	
	
	
}
