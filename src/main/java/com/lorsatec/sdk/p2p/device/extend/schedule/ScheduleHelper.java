package com.lorsatec.sdk.p2p.device.extend.schedule;

import android.content.Context;

import com.lorsatec.sdk.p2p.device.IRecvIOCtrlListener;
import com.lorsatec.sdk.p2p.device.P2PDev;

import java.util.ArrayList;

public class ScheduleHelper implements IRecvIOCtrlListener {
    public static final int MESSAGE_CREATE_FAIL = 100;
    public static final int MESSAGE_UPDATE_FAIL = 101;
    private static final int FAIL = 1;
    private volatile byte[] bytData;
    private ArrayList<Ex_IOCTRL_Schedule> mEx_IOCTRL_ScheduleList = new ArrayList();
    private Ex_IOCTRL_Schedule mSchedule = null;
    private int totalScheduleCount = 0;
    private P2PDev m_curCamera = null;
    private Context mContext = null;
    private ArrayList<Boolean> mDeleteScheduleList = new ArrayList();
    private int mDeleteCount = 0;

    public ScheduleHelper(Context context, P2PDev p2PDev) {
        mContext = context;
        m_curCamera = p2PDev;
        this.m_curCamera.regRecvIOCtrlListener(this);
        this.mSchedule = new Ex_IOCTRL_Schedule();
        mEx_IOCTRL_ScheduleList.clear();
        mDeleteScheduleList.clear();
    }

    private void createDeleteScheduleList() {
        for (int i = 0; i < totalScheduleCount; i++) {
            mDeleteScheduleList.add(false);
        }
    }

    private void createIOCTRLforMultiSchedule() {
        for (int i = 0; i < totalScheduleCount; i++) {
            mEx_IOCTRL_ScheduleList.add(new Ex_IOCTRL_Schedule());
        }
    }

    private void regRecvIOCtrlListener() {
        this.m_curCamera.regRecvIOCtrlListener(this);
    }

    private void setMultiScheduleStatus(byte[] bArr) {
        Ex_IOCTRL_Schedule ex_IOCTRL_Schedule = this.mSchedule;
        int offset = 8;
        for (int i = 0; i < this.totalScheduleCount; i++) {
            this.mEx_IOCTRL_ScheduleList.get(i).setCurrentScheduleParameters(bArr, offset);
            offset += 52;
        }
    }

    private void unregRecvIOCtrlListener() {
        this.m_curCamera.unregRecvIOCtrlListener(this);
    }

    public void createSchedule(int hour, int min, String content, int iWeekCount, int iEnable, int posAction) {
        short a_Command = transPositionToCommand(posAction);
        bytData = mSchedule.setNewScheduleParameters(0, a_Command, (byte) hour, (byte) min, content.getBytes(), (byte) iWeekCount, (byte) iEnable);
        m_curCamera.sendIOCtrl_outer(516, bytData, bytData.length);
    }

    public void deleteSchedule() {
        mDeleteCount = 0;
        for (int i = 0; i < mDeleteScheduleList.size(); i++) {
            if (mDeleteScheduleList.get(i)) {
                mDeleteCount++;
            }
        }
        for (int i = 0; i < mDeleteScheduleList.size(); i++) {
            if (mDeleteScheduleList.get(i)) {
                Ex_IOCTRL_Schedule schedule = mEx_IOCTRL_ScheduleList.get(i);
                byte[] deleteSchedule = schedule.deleteSchedule(schedule.getId());
                m_curCamera.sendIOCtrl_outer(522, deleteSchedule, deleteSchedule.length);
            }
        }
    }

    public int getActionPos(int index) {
        int transCommandToPosition = transCommandToPosition(mEx_IOCTRL_ScheduleList.get(index).getCommand());
        return transCommandToPosition;
    }

    public String getContent(int index) {
        String content = mEx_IOCTRL_ScheduleList.get(index).getContent();
        content = content.replace("\u0000", "");
        return content;
    }

    public boolean getEnable(int index) {
        if (((int) mEx_IOCTRL_ScheduleList.get(index).getEnable()) == 1) {
            return true;
        } else
            return false;
    }

    public int getHour(int index) {
        return (int) mEx_IOCTRL_ScheduleList.get(index).getHour();
    }

    public int getMin(int index) {
        return (int) mEx_IOCTRL_ScheduleList.get(index).getMin();
    }

    public ArrayList getMultiScheduleList() {
        return mEx_IOCTRL_ScheduleList;
    }

    public int getScheduleItemSize() {
        return mEx_IOCTRL_ScheduleList.size();
    }

    public int getWday(int index) {
        return (int) mEx_IOCTRL_ScheduleList.get(index).getWday();
    }

    public boolean isAnyDeletedSchedule() {
        return mDeleteScheduleList.contains(true);
    }

    public boolean isDeleteSchedule(int index) {
        return mDeleteScheduleList.get(index);
    }

    @Override
    public void onRecvIOCtrlData(int nType, Object objData, byte[] data) {
        Ex_IOCTRL_Schedule ex_IOCTRL_Schedule = this.mSchedule;
        if (nType == 519) {
            totalScheduleCount = mSchedule.getScheduleCount(data);
            int maxScheduleCount = data.length > 8 ? (data.length - 8) / 52 : 0;
            if (totalScheduleCount > maxScheduleCount)
                totalScheduleCount = maxScheduleCount;
            mEx_IOCTRL_ScheduleList.clear();
            mDeleteScheduleList.clear();
            createIOCTRLforMultiSchedule();
            createDeleteScheduleList();
            setMultiScheduleStatus(data);
            if (mContext instanceof OnScheduleHelperListener)
                ((OnScheduleHelperListener) mContext).OnScheduleHelper_DismissWaitDialogListener();
        } else if (nType == 517) {
            if (ex_IOCTRL_Schedule.getErrorCode(data) == 1) {
                if (mContext instanceof OnScheduleHelperListener)
                    ((OnScheduleHelperListener) mContext).OnScheduleHelper_Fail(MESSAGE_CREATE_FAIL);
            } else if (bytData.length >= 52) {
                mEx_IOCTRL_ScheduleList.add(new Ex_IOCTRL_Schedule());
                mEx_IOCTRL_ScheduleList.get(getScheduleItemSize() - 1).setCurrentScheduleParameters(bytData, 0);
                mEx_IOCTRL_ScheduleList.get(getScheduleItemSize() - 1).setId(data);
                mDeleteScheduleList.add(false);
            }
            if (mContext instanceof OnScheduleHelperListener)
                ((OnScheduleHelperListener) mContext).OnScheduleHelper_DismissWaitDialogListener();
        } else if (nType == 521) {
            if (ex_IOCTRL_Schedule.getErrorCode(data) == 1) {
                if (mContext instanceof OnScheduleHelperListener)
                    ((OnScheduleHelperListener) mContext).OnScheduleHelper_Fail(MESSAGE_UPDATE_FAIL);
            }
        } else if (nType == 523) {
            mDeleteCount--;
            if (mDeleteCount == 0) {
                for (int i = mDeleteScheduleList.size() - 1; i >= 0; i--) {
                    if (mDeleteScheduleList.get(i)) {
                        mEx_IOCTRL_ScheduleList.remove(i);
                        mDeleteScheduleList.remove(i);
                    }
                }
                if (mContext instanceof OnScheduleHelperListener)
                    ((OnScheduleHelperListener) mContext).OnScheduleHelper_DismissWaitDialogListener();
            }

        } else if (nType == 5006 && mContext instanceof OnScheduleHelperListener) {
            ((OnScheduleHelperListener) mContext).OnScheduleHelper_DisconnectListener();
        }
    }

    public void readAllSchedulesStatus() {
        bytData = mSchedule.getAllScheduleStatus();
        m_curCamera.sendIOCtrl_outer(518, bytData, bytData.length);
    }

    public void setActionCommand(int index, int posAction) {
        mEx_IOCTRL_ScheduleList.get(index).setCommand(transPositionToCommand(posAction));
    }

    public void setContent(int index, String string) {
        mEx_IOCTRL_ScheduleList.get(index).setContent(string);
    }

    public void setDeleteScheduleList(int index, boolean empty) {
        mDeleteScheduleList.set(index, empty);
    }

    public void setEnable(int index, boolean isChecked) {
        byte bEnable = (byte) (isChecked ? 1 : 0);
        mEx_IOCTRL_ScheduleList.get(index).setEnable(bEnable);
        updateSchedule(index, getHour(index), getMin(index), getContent(index), getWday(index), getEnable(index), getActionPos(index));
    }

    public void setHour(int index, int hour) {
        mEx_IOCTRL_ScheduleList.get(index).setHour((byte) hour);
    }

    public void setMin(int index, int min) {
        mEx_IOCTRL_ScheduleList.get(index).setMin((byte) min);
    }

    public void setWday(int index, int wday) {
        mEx_IOCTRL_ScheduleList.get(index).setWday((byte) wday);
    }

    public void stopScheduleHelper() {
        this.unregRecvIOCtrlListener();
        mEx_IOCTRL_ScheduleList.clear();
        mDeleteScheduleList.clear();
    }

    public void updateSchedule(int index, int hour, int min, String content, int wday, boolean enable, int posAction) {
        Ex_IOCTRL_Schedule schedule = mEx_IOCTRL_ScheduleList.get(index);
        bytData = schedule.setNewScheduleParameters(schedule.getId(), transPositionToCommand(posAction), (byte) hour, (byte) min, content.getBytes(), (byte) wday, (byte) (enable ? 1 : 0));
        m_curCamera.sendIOCtrl_outer(520, bytData, bytData.length);
        mEx_IOCTRL_ScheduleList.get(index).setCurrentScheduleParameters(bytData, 0);
    }

    private int transCommandToPosition(int Command) {
        int posAction = 0;
        switch (Command) {
            case 1:
                posAction = 4;
                break;
            case 4:
                posAction = 3;
                break;
            case 5:
                posAction = 2;
                break;
            case 2:
                posAction = 1;
                break;
            case 3:
                posAction = 0;
                break;
        }
        return posAction;
    }

    private short transPositionToCommand(int posAction) {
        short a_Command;
        int iCommand = 0;
        switch (posAction) {
            case 0:
                iCommand = 3;
                break;
            case 1:
                iCommand = 2;
                break;
            case 2:
                iCommand = 5;
                break;
            case 3:
                iCommand = 4;
                break;
            case 4:
                iCommand = 1;
                break;
        }
        a_Command = (short) iCommand;
        return a_Command;
    }

    public interface OnScheduleHelperListener {
        void OnScheduleHelper_DisconnectListener();

        void OnScheduleHelper_DismissWaitDialogListener();

        void OnScheduleHelper_Fail(int message);
    }
}
