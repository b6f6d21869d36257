package com.lecloud.skin.actionlive.model;

/**
 * 活动在线人数（LinePeopleParser 的解析目标；播放中心不读取其中的字段）
 */
public class LinePeople {
}
