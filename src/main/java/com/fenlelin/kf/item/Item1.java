/*
 * Holds one TopicDto in a public field, readable and replaceable through its getter and setter.
 */
package com.fenlelin.kf.item;

import com.fenlelin.kf.dto.TopicDto;

public class Item1 {

    public TopicDto dto;
    public Item1(TopicDto dto){
        this.dto = dto;
    }

    public TopicDto getDto() {
        return dto;
    }

    public void setDto(TopicDto dto) {
        this.dto = dto;
    }
}
