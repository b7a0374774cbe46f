/*
 * Deletes the selected SD card events after the confirm dialog, in one of two ways chosen by
 * device.isOvSerial(). OvSerial devices get one command 108 per selected event, and the list is
 * rebuilt from the unselected ones. Other devices get either one range removal (command 106) when
 * all are selected, or one command 108 per selected event. Both paths end by leaving edit mode,
 * and on the OvSerial path the delete dialog is dismissed once the list is redrawn.
 */
package com.velvalia.main;

import android.util.Log;
import android.view.View;

import com.lorsatec.sdk.p2p.device.extend.Ex_IOCTRLPlayRecord;
import com.lorsatec.sdk.p2p.device.extend.Ex_IOCTRLRemoveEventListReq;
import com.lorsatec.sdk.p2p.device.extend.Ex_IOCTRLRemoveEventReq;

import java.util.LinkedList;

class DeleteEventsClickListener implements View.OnClickListener
{
    final SdEventDeleteClickListener owner;

    DeleteEventsClickListener(SdEventDeleteClickListener owner)
    {
        this.owner = owner;
    }

    @Override
    public void onClick(View v)
    {
        owner.activity.customDialog.dismiss();

        if (owner.activity.device.isOvSerial())
        {
            // The OvSerial path shows the delete dialog before sending; the other path shows it
            // after, in the shared tail.
            owner.activity.showDeleteDialog();

            // Select-all is turned into per-item flags so the loop below sends a command for every
            // event.
            if (owner.activity.allSelected)
            {
                for (int i = 0; i < owner.activity.events.size(); i++)
                {
                    owner.activity.events.get(i).selected = true;
                }
            }

            owner.activity.pendingEvents = null;
            owner.activity.pendingEvents = new LinkedList<ActivityScEventListSD.EventItem>();

            // Selected items produce a delete command; unselected ones are collected in
            // pendingEvents and later become the whole list.
            for (ActivityScEventListSD.EventItem item : owner.activity.events)
            {
                if (item.selected)
                {
                    byte[] data = Ex_IOCTRLPlayRecord.parseSensorConent(
                            owner.activity.camIndex, item.startTime, item.type, item.fileIndex);

                    owner.activity.device.sendIOCtrl_outer(108, data, data.length);

                    try
                    {
                        // Waits 4 ms between consecutive commands, so n selected events take at
                        // least 4n ms inside this click handler.
                        Thread.sleep(4);
                    }
                    catch (InterruptedException e)
                    {
                        e.printStackTrace();
                    }
                }
                else
                {
                    owner.activity.pendingEvents.add(item);
                }
            }
        }
        else
        {
            if (owner.activity.allSelected)
            {
                // Removes the whole range from startMillis to endMillis for camIndex in one
                // request, then empties the local list right away.
                byte[] data = Ex_IOCTRLRemoveEventListReq.parseConent(
                                owner.activity.camIndex,
                                owner.activity.startMillis,
                                owner.activity.endMillis,
                                (byte) 0,
                                (byte) 1);

                owner.activity.device.sendIOCtrl_outer(
                        106,
                        data,
                        24);

                owner.activity.events.clear();
                owner.activity.adapter.notifyDataSetChanged();
            }
            else
            {
                // Resets totalCount and pageIndex; pageIndex then counts the selected items. For
                // example, 5 events with 2 selected give pageIndex 2 and 3 pendingEvents.
                owner.activity.totalCount = 0;
                owner.activity.pageIndex = 0;

                owner.activity.pendingEvents = null;
                owner.activity.pendingEvents = new LinkedList<ActivityScEventListSD.EventItem>();

                for (ActivityScEventListSD.EventItem item : owner.activity.events)
                {
                    if (item.selected)
                    {
                        owner.activity.pageIndex++;

                        byte[] data = Ex_IOCTRLRemoveEventReq.parseConent(
                                        owner.activity.camIndex,
                                        item.startTime,
                                        (byte) 1,
                                        1
                        );

                        owner.activity.device.sendIOCtrl_outer(
                                108,
                                data,
                                16);

                        try
                        {
                            Thread.sleep(4);
                        }
                        catch (InterruptedException e)
                        {
                            e.printStackTrace();
                        }
                    }
                    else
                    {
                        owner.activity.pendingEvents.add(item);
                    }
                }
            }
        }

        owner.activity.editMode = false;

        Log.e("master", "detCamera" + owner.activity.pageIndex);

        if (!owner.activity.device.isOvSerial())
            owner.activity.showDeleteDialog();

        owner.activity.setEditMode(owner.activity.editMode);

        // Only OvSerial devices rebuild the list from pendingEvents and dismiss the delete dialog
        // here. On the other path the list keeps its items after per-event deletes.
        if (owner.activity.device.isOvSerial())
        {
            owner.activity.events.clear();

            if (owner.activity.pendingEvents != null)
                owner.activity.events.addAll(owner.activity.pendingEvents);

            System.out.print("OPT_MENU_ITEM_BATCH_DELFILES, size=" + owner.activity.events.size());

            owner.activity.adapter.notifyDataSetChanged();

            if (owner.activity.deleteDialog != null)
                owner.activity.dismissDeleteDialog();
        }
    }
}
