/*
 * One user's rated text, with name, avatar, float star level and time.
 */
package com.fenlelin.kf.dto;

public class TranslateDto {
    public long userId;
    public String displayName;
    public String avatar;
    public float star_level;
    public String createdTime;
    public String content;

}
