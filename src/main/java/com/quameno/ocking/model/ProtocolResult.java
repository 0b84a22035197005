package com.quameno.ocking.model;

import com.quameno.ocking.base.BaseResult;

/**
 * Reply of protocol/download (条款获取). Only the code/msg envelope is read.
 */
public class ProtocolResult extends BaseResult {
}
