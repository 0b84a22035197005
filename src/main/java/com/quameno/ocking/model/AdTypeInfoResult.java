package com.quameno.ocking.model;

import com.quameno.ocking.base.BaseResult;

/**
 * Reply of appadvertiser/getAdvertiser (广告商信息). Only the code/msg envelope is read.
 */
public class AdTypeInfoResult extends BaseResult {
}
