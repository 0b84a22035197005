package com.quameno.ocking.model;

import com.quameno.ocking.base.BaseResult;

/**
 * Reply of apptask/getTasklist (任务列表). Only the code/msg envelope is read.
 */
public class TaskDtlResult extends BaseResult {
}
