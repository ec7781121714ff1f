package com.drarerix.chat.bus.event;

/** 应约成功（CommissionActivity 发出，ChatPeopleDetailActivity 订阅） */
public class CommissionEvent {
}
