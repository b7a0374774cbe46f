/*
 * Runs on the intercom worker thread. It stops the intercom, waits 10 ms, then, for isDdv views
 * that still have a device, starts AudioStartTask on a new thread instead of on the intercom
 * executor.
 */
package com.velvalia.main;

class StopIntercomTask implements Runnable
{
    final IntercomTouchListener owner;

    StopIntercomTask(IntercomTouchListener owner)
    {
        this.owner = owner;
    }

    @Override
    public void run()
    {
        owner.view.device.stopIntercom(true);
        try
        {
            Thread.sleep(10);
        }
        catch (InterruptedException e)
        {
            e.printStackTrace();
        }
        if (owner.view.isDdv && owner.view.device != null)
        {
            new Thread(new AudioStartTask(this)).start();
        }
    }
}
