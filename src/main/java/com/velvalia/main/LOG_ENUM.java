package com.velvalia.main;

/** Categories of the entries ActivityMain.addLog writes to the record file. */
enum LOG_ENUM {
    CATE_SYSTEM
}
