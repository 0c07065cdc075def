/*
 * Pairs a TopicDto with an isSelf flag, so topic list views can choose what to display. isSelf
 * starts false until setSelf is called.
 */
package com.fenlelin.kf.item;

import com.fenlelin.kf.dto.TopicDto;

public class ItemUserTopic {
    public TopicDto dto;
    public boolean isSelf;

    public ItemUserTopic(TopicDto dto) {
        this.dto = dto;
    }

    public TopicDto getDto() {
        return dto;
    }

    public void setDto(TopicDto dto) {
        this.dto = dto;
    }

    public boolean isSelf() {
        return isSelf;
    }

    public void setSelf(boolean self) {
        isSelf = self;
    }
}
