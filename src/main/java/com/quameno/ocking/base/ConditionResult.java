package com.quameno.ocking.base;

/**
 * Reply of apptask/getAdCondition (单轮任务回调条件). Only the code/msg envelope is read.
 */
public class ConditionResult extends BaseResult {
}
