package com.torlavex.module.college.core.data.entity;

/**
 * 列表间隔
 */
public class SpaceBean {
}
