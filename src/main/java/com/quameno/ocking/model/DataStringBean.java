package com.quameno.ocking.model;

import com.quameno.ocking.base.BaseResult;

/**
 * Reply of apptask/wnsmzs/app/attribution (归因). Only the code/msg envelope is read.
 */
public class DataStringBean extends BaseResult {
}
