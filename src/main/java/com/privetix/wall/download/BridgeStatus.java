package com.privetix.wall.download;

/** Outcome of a bridge call; APIs map it to result codes 0, 4 and 3. */
public enum BridgeStatus {
    Success, UnSupport, Failed
}
