package com.calvozo.horn.event;

/**
 * 预约会议成功后 需要刷新列表
 */
public class ReserveMeetEvent {
}
