package com.velvalia.bluetooth;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.intcomex.xpybell.gcm.R;
import com.lorsatec.sdk.bluetooth.BleGattAttributes;

import java.util.Arrays;

/**
 * Routes GATT broadcasts to the wizard. Actions are matched as plain strings, so they must equal
 * exactly what the service sends.
 */
class BleGattBroadcastReceiver extends BroadcastReceiver {
    
    final BleDeviceWizardActivity activity;
    
    BleGattBroadcastReceiver( BleDeviceWizardActivity activity ) {
        this.activity = activity;
    }
    
    @Override
    public void onReceive(Context context, Intent intent) {
        
        final String action = intent.getAction();
        if( "bluetooth.le.ACTION_GATT_CONNECTED".equals( action ) ) {
            
            //recv Connection Successfully
            activity.connected = true;
            // Connected, so the search timeout must no longer fire.
            activity.searchTimer.cancel();
        } else if( "bluetooth.le.ACTION_GATT_DISCONNECTED".equals( action ) ) {
            
            //recv Disconnected
            activity.connected = false;
            activity.dismissDialog();
            Toast.makeText(context, activity.getString(R.string.tips_wifi_disconnect), Toast.LENGTH_SHORT).show();
            // After an accepted Wi-Fi the doorbell leaves BLE to join it; the wizard ends as "already added".
            if( activity.wifiSent ) {
                activity.setResult( 1 );
            }
            // A dropped link ends the wizard; the user has to start over.
            activity.finish();
        } else if( "bluetooth.le.ACTION_GATT_SERVICES_DISCOVERED".equals( action ) ) {
            
            //recv Fully discover services，In this case, it can call getSupportedGattServices method
            if( activity.bleService != null ) {
                // bleService may already be cleared by an unbind, and then the discovery result is
                // dropped.
                activity.handleDiscoveredServices( activity.bleService.getSupportedGattServices() );
            }
        } else if( "bluetooth.le.ACTION_DATA_AVAILABLE".equals( action ) ) {
            
            //recv Data read from the device
            activity.handleGattBroadcast( intent );
        } else if( "bluetooth.le.ACTION_DATA_WRITED".equals( action ) ) {
            
            //recv Write to the device completed
            Bundle bundle = intent.getBundleExtra( "bluetooth.le.bundle" );
            // A missing bundle, name or data ends handling without any message.
            if( bundle == null ) {
                return;
            }
            String name = bundle.getString( "bluetooth.le.bundle.NAME" );
            if( name == null ) {
                return;
            }
            byte[] buffer = bundle.getByteArray( "bluetooth.le.EXTRA_DATA" );
            if( buffer == null ) {
                return;
            }
            // Three characters per byte, as in "0A FF "; a negative byte such as -1 prints as
            // "FF".
            StringBuilder stringBuilder = new StringBuilder( buffer.length );
            for( byte byteChar : buffer ) {
                stringBuilder.append( String.format( "%02X ", byteChar ) );
            }
            
            // The doorbell's answer on the device-ID characteristic means the password change landed.
            // An 8-byte zeroed command 0x4F then follows on the same characteristic.
            if( name.equals( BleGattAttributes.DEVICE_ID ) ) {
                Toast.makeText( context, activity.getString( R.string.change_password_success ), Toast.LENGTH_SHORT ).show();
                
                byte[] freeBuffer = new byte[8];
                Arrays.fill( freeBuffer, (byte) 0 );
                
                byte[] encryptBuffer = activity.encryptIoctrl( 0x4F, freeBuffer, freeBuffer.length );
                if( activity.writeCharacteristicValue( activity.deviceIdCharacteristic, encryptBuffer ) ) {
                    // Message 3 is posted 500 ms later only if that follow-up write was accepted.
                    activity.handler.sendEmptyMessageDelayed( 3, 500 );
                }
            } else if( name.startsWith( BleGattAttributes.WIFI_LIST_PREFIX ) ) {
                // The doorbell's answer on a Wi-Fi list characteristic (it failed to join) leads to
                // the connect-failed dialog.
                activity.wifiSent = false;
                activity.showConnectFailedDialog();
            }
        }
    }
}
