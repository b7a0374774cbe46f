/*
 * Lookup table that turns ActivitySetting.ActivityState constants into case numbers 1 to 6, so a
 * switch can branch on the state. It is built once when the class loads, and constants not listed
 * keep the slot value 0.
 */
package com.velvalia.main;

class AdminPswStateMap
{

    AdminPswStateMap()
    {
    }

    /**
     * Sized by the number of ActivityState constants and indexed by each constant's ordinal; for
     * example, MODIFY_ADMIN_PSW maps to 2 and RECEIVE_AUTH_RESP maps to 6.
     */
    static final int $SwitchMap$com$velvalia$main$ActivitySetting$AdminPswState[] = new int[ActivitySetting.ActivityState.values().length];

    static 
    {
        // Each assignment has its own try, so a NoSuchFieldError for one constant leaves only that
        // slot at 0 and the other slots are still filled.
        try
        {
            $SwitchMap$com$velvalia$main$ActivitySetting$AdminPswState[ActivitySetting.ActivityState.QUERY_ADMIN_PSW_SENDING.ordinal()] = 1;
        }
        catch(NoSuchFieldError nosuchfielderror) { }
        try
        {
            $SwitchMap$com$velvalia$main$ActivitySetting$AdminPswState[ActivitySetting.ActivityState.MODIFY_ADMIN_PSW.ordinal()] = 2;
        }
        catch(NoSuchFieldError nosuchfielderror) { }
        try
        {
            $SwitchMap$com$velvalia$main$ActivitySetting$AdminPswState[ActivitySetting.ActivityState.MODIFY_ADMIN_PSW_SENDING.ordinal()] = 3;
        }
        catch(NoSuchFieldError nosuchfielderror) { }
        try
        {
            $SwitchMap$com$velvalia$main$ActivitySetting$AdminPswState[ActivitySetting.ActivityState.QUERY_ADMIN_PSW_WAS_CANCEL.ordinal()] = 4;
        }
        catch(NoSuchFieldError nosuchfielderror) { }
        try
        {
            $SwitchMap$com$velvalia$main$ActivitySetting$AdminPswState[ActivitySetting.ActivityState.QUERY_ADMIN_PSW_WAS_TIMEOUT.ordinal()] = 5;
        }
        catch(NoSuchFieldError nosuchfielderror) { }
        try
        {
            $SwitchMap$com$velvalia$main$ActivitySetting$AdminPswState[ActivitySetting.ActivityState.RECEIVE_AUTH_RESP.ordinal()] = 6;
        }
        catch(NoSuchFieldError nosuchfielderror) { }
    }
}
