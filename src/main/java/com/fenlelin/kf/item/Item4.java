/*
 * Wraps one TopicDto for Item4View to bind; the public field can be swapped later through setDto.
 */
package com.fenlelin.kf.item;

import com.fenlelin.kf.dto.TopicDto;

public class Item4 {

    public TopicDto dto;
    public Item4(TopicDto dto){
        this.dto = dto;
    }

    public TopicDto getDto() {
        return dto;
    }

    public void setDto(TopicDto dto) {
        this.dto = dto;
    }
}
