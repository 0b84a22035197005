package com.quameno.ocking.model;

import com.quameno.ocking.base.BaseResult;

/**
 * Reply of apptask/getHomeCondition (首页条件). Only the code/msg envelope is read.
 */
public class CheckAdResult extends BaseResult {
}
