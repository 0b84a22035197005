package com.quameno.ocking.model;

import com.quameno.ocking.base.BaseResult;

/**
 * Reply of appicon/showIcon (动态桌面图标). Only the code/msg envelope is read.
 */
public class ShowIconResult extends BaseResult {
}
