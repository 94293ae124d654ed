package com.calvozo.horn.event;

/**
 * 加入会议成功后 需要刷新列表
 */
public class JoinMeetEvent {
}
