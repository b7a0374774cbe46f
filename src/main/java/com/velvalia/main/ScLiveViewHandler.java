/*
 * Routes messages for the single-camera live view by msg.what. Many AV codes go to
 * liveView.handleAvMessage, some after the frame size, frame count, camera index or connection
 * type is recorded. Other codes handle door-lock password replies, a device-info reply that warns
 * when the device is full, intercom and audio stop and start, and loading-dialog dismissal. Every
 * message ends at the Handler superclass.
 */
package com.velvalia.main;

import android.app.AlertDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import device.wifi.AudioEffectHelper;

import com.intcomex.xpybell.gcm.R;
import com.lorsatec.sdk.general.DisplayInformation;
import com.lorsatec.sdk.p2p.device.P2PDev;
import com.lorsatec.sdk.p2p.device.extend.Ex_IOCTRLGetOnetDevInfoResp;

class ScLiveViewHandler extends Handler
{
	final ActivityScLiveView liveView;

	ScLiveViewHandler(ActivityScLiveView liveView)
	{
		super();
		this.liveView = liveView;
	}

	@Override
	public void handleMessage(Message msg)
	{

		Bundle bData = msg.getData();
		byte[] data = null;
		// data stays null when the bundle has no data entry.
		if (bData != null)
		{
			data = bData.getByteArray("data");
		}

		Log.v("scLiveView", "handler msg.what = " + msg.what);

		switch (msg.what)
		{
			// These codes need no local work and go straight to the activity.
			case 9:
			case 5001:
			case 5002:
			case 5003:
			case 5004:
			case 5005:
			case 5213:
			{
				liveView.handleAvMessage(msg);
				break;
			}
			case 6:
			{
				// While firstConnect is true this message is dropped. Otherwise the device's frame
				// size is stored and forwarded in arg1 and arg2.
				if (!liveView.firstConnect)
				{
					if (liveView.device != null)
					{
						liveView.portraitWidth = liveView.device.getFrameWidth();
						liveView.portraitHeight = liveView.device.getFrameHeight();
						msg.arg1 = liveView.portraitWidth;
						msg.arg2 = liveView.portraitHeight;
						liveView.handleAvMessage(msg);
					}

				}
				break;
			}
			case 50:
			{
				if (liveView.secondaryDialog != null && liveView.secondaryDialog.isShowing())
				{
					liveView.secondaryDialog.dismiss();
				}
				// The first payload byte is the result. 0 grants the action chosen by the password
				// field that asked for it; any other value shows the rejection toast.
				if (data[0] == 0)
				{
					if (liveView.authFieldId == R.id.doorOpenPassword1)
					{
						liveView.device.doorOpen();
						TipUtil.showToast(liveView, liveView
								.getText(R.string.toast_rvdp_door_lock_action_granted).toString());
					}
					else if (liveView.authFieldId == R.id.doorOpenPassword2)
					{
						liveView.device.doorOpenWithoutPower();
						TipUtil.showToast(liveView, liveView
								.getText(R.string.toast_rvdp_door_lock_action_granted).toString());
					}

					else if (liveView.authFieldId == R.id.edtAdminPassword)
					{
						liveView.showDownloadProgress();
					}

				}
				else
				{
					TipUtil.showToast(liveView, liveView.getText(R.string.toast_rvdp_door_lock_action_rejected)
							.toString());

				}
				break;
			}
			case 101:
			{
				// Payloads shorter than 32 bytes are skipped before parsing.
				if (data != null && data.length >= 32)
				{
					Ex_IOCTRLGetOnetDevInfoResp resp = new Ex_IOCTRLGetOnetDevInfoResp(data, 0);
					int connUser = resp.getUser_active();
					// With 3 or more active users, the alert offers only OK, which disconnects and
					// closes the screen. Touches outside do not dismiss it.
					if (connUser >= 3)
					{
						AlertDialog urlDialog = new AlertDialog.Builder(liveView).setMessage(R.string.tips_connection_full)
								.setPositiveButton(R.string.btn_ok, new ScLiveViewExitListener(ScLiveViewHandler.this)).create();
						urlDialog.setCanceledOnTouchOutside(false);
						urlDialog.show();
					}
				}
				break;
			}
			case 5111:
			{
				liveView.frameCountDisplay = msg.arg1;
				liveView.connectionType = msg.arg2;
				liveView.handleAvMessage(msg);
				break;
			}
			case 5115:
			{
				liveView.incrementFrameCount();
				break;
			}
			case 5112:
			{
				// The layout is resized only for a 1280x720 report that arrives while no size is
				// stored. In portrait with screenHeight 1080, the width is 1080 and the height is
				// 720*1080/1280 = 607 after integer division. In landscape, the width is
				// 1280*1080/720 = 1920 and the height is 1080.
				if (liveView.portraitWidth == 0 && liveView.portraitHeight == 0 && msg.arg1 == 1280 && msg.arg2 == 720)
				{
					ViewGroup.LayoutParams lp = liveView.liveViewArea.getLayoutParams();
					if (DisplayInformation.isPortrait(liveView))
					{
						lp.width = liveView.screenHeight;
						lp.height = ((msg.arg2 * liveView.screenHeight) / msg.arg1);
					}
					else
					{
						lp.width = ((msg.arg1 * liveView.screenHeight) / msg.arg2);
						lp.height = liveView.screenHeight;
					}
					liveView.liveViewArea.setLayoutParams(lp);
				}
				// Storing the size here makes later 1280x720 reports skip the resize.
				liveView.portraitWidth = msg.arg1;
				liveView.portraitHeight = msg.arg2;
				liveView.handleAvMessage(msg);

				break;
			}
			case 5114:
			{
				liveView.selectedIndex = msg.arg2;
				liveView.handleAvMessage(msg);
				break;
			}
			case 196:
			{
				if (liveView.device != null)
				{

					// For isDdv devices without two-way intercom, audio is stopped on a new
					// thread. Devices with two-way intercom get the intercom click listener back.
					if (!liveView.device.isBiDirectionalIntercomSupported() && liveView.isDdv)
					{
						new Thread(new ScLiveViewStopAudioTask(ScLiveViewHandler.this)).start();
					}

					if (liveView.device != null && liveView.device.isBiDirectionalIntercomSupported())
					{
						liveView.intercomButton.setOnClickListener(liveView.intercomListener);
					}
				}
				break;
			}

			case 197:
			{
				if (liveView.device != null && liveView.device.isBiDirectionalIntercomSupported())
				{
					liveView.intercomButton.setOnClickListener(liveView.intercomListener);
				}

				break;
			}
			case 5113:
			{
				// The spinner is changed only when its selection differs from arg2.
				if (liveView.cameraIndexSpinner != null && liveView.cameraIndexSpinner.getSelectedItemPosition() != msg.arg2)
				{
					liveView.cameraIndexSpinner.setSelection(msg.arg2);
				}
				break;
			}
			case 5212:
			{
				if (liveView.loadingDialog != null && liveView.loadingDialog.isShowing())
				{
					liveView.loadingDialog.dismiss();
				}
				if (liveView.device != null && liveView.device.isRecordSupported())
				{
					liveView.recordButton.setEnabled(true);
				}
				liveView.handleAvMessage(msg);
				break;
			}
			case 204:
			{
				if (liveView.loadingDialog != null && liveView.loadingDialog.isShowing())
				{
					liveView.loadingDialog.dismiss();
				}
				if (liveView.isDdv && liveView.device != null)
				{
					new Thread(new AudioStopRunnable(ScLiveViewHandler.this)).start();
				}
				liveView.handleAvMessage(msg);
				break;
			}
			case 5009:
			{
				// When not muted, the stream starts with setAec taken from the audio-effect
				// setting. Video is requested only if enterLiveViewType is nonzero, and that type
				// is then reset to 0.
				if (!liveView.audioMuted)
				{
					liveView.device.setAec(AudioEffectHelper.isAudioEffectEnabled(liveView));
					boolean videoEnabled = liveView.enterLiveViewType != 0;
					liveView.device.startLiveViewStream(liveView.cameraIndex, liveView.firstConnect, liveView.isDdv,
							videoEnabled);
					liveView.enterLiveViewType = 0;
				}
				liveView.handleAvMessage(msg);
				break;
			}
			case 5006:
			{
				// When muted, the back button is clicked and handleAvMessage is skipped. The
				// superclass still receives the message.
				if (liveView.audioMuted)
				{
					liveView.backButton.callOnClick();
					break;
				}

				// When msg.obj is null, only handleAvMessage runs.
				P2PDev dev = (P2PDev) msg.obj;

				if (dev != null)
				{
					// An active intercom is stopped and its icon hidden before the click listener
					// is reattached.
					if (liveView.intercomActive)
					{
						dev.stopIntercom(false);
						liveView.intercomActive = false;
						liveView.intercomIcon.setVisibility(View.GONE);
						if (dev.isBiDirectionalIntercomSupported())
						{
							liveView.intercomButton.setSelected(false);
						}
					}
					liveView.intercomButton.setOnClickListener(liveView.intercomListener);
				}
				liveView.handleAvMessage(msg);
				break;
			}
		}
		// Reached for every code, including ones the switch does not match.
		super.handleMessage(msg);
	}
}
