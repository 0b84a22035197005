package com.quameno.ocking.model;

import com.quameno.ocking.base.BaseResult;

/**
 * Reply of appversion/version (检查升级). Only the code/msg envelope is read.
 */
public class CheckUpgradeResult extends BaseResult {
}
