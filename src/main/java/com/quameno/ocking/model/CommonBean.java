package com.quameno.ocking.model;

import com.quameno.ocking.base.BaseResult;

/**
 * Reply of info/getAppAdFlag, info/getAppAdType and info/getAppAdOutFlag (广告开关). Only the code/msg envelope is read.
 */
public class CommonBean extends BaseResult {
}
