/*
 * Reacts to connectivity and Wi-Fi state broadcasts by moving traffic for the bank host between
 * Wi-Fi and a cellular path. getConnectivityStatus classifies the active network, and onReceive
 * then either switches Wi-Fi on once while the high-priority mobile link is up, or, on Wi-Fi,
 * requests a cellular network while that link is down and asks for a route to the bank host once
 * it is not. The attempt counter and dialog builder live on the receiver object; the pending
 * network request is shared by all receivers.
 */
package com.dravafen.receiver;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.net.NetworkRequest;
import android.net.wifi.WifiManager;
import android.util.Log;

import com.dravafen.bonavan.BN_Bank;

import java.net.InetAddress;
import java.net.UnknownHostException;

public class BonaVanBroadcastReceiver extends BroadcastReceiver {

    private final String TAG = this.getClass().getName();
    /**
     * Disconnected broadcasts seen while on Wi-Fi since the last reset.
     */
    private Integer count = 0;
    /**
     * Dialog builder currently in use, or null; a non-null value stops the count-based warning
     * from being built a second time.
     */
    private AlertDialog.Builder alert = null;
    /**
     * The mobile network request still waiting for a network, shared by every receiver; while it
     * waits no further request is made.
     */
    private static ConnectivityManager.NetworkCallback pendingCallback = null;

    @Override
    public void onReceive(Context context, Intent intent) {
        String intentAction = intent.getAction();
        Log.i(TAG, "byeori Intent Action == " + intentAction);

        // A null action makes equals throw; any other action is ignored.
        if (intentAction.equals(ConnectivityManager.CONNECTIVITY_ACTION)
                || intentAction.equals(WifiManager.WIFI_STATE_CHANGED_ACTION)) {
            ConnectivityManager connManager;
            WifiManager wm;

            int iResult = getConnectivityStatus(context);

            Log.i(TAG, "iResult == " + iResult);

            // Status 2 means the active network is mobile.
            if (iResult == 2) {
                connManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo mMobile = connManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE_HIPRI);
                if (mMobile.getState().toString().equals(NetworkInfo.State.CONNECTED.toString())) {
                    // The shared first-run flag is cleared right after enabling Wi-Fi, so Wi-Fi is
                    // switched on here only while that flag is still true.
                    if (BN_Bank.getIsFirst()) {
                        // WIFI TURNNING ON
                        wm = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
                        wm.setWifiEnabled(true);
                        BN_Bank.setIsFirst(false);
                    }
                    Log.d(TAG, "MOBILE HIPRI NETWORK STOP!!!");
                }
            } else if (iResult == 1) {
                // Status 1 means Wi-Fi is the active network, in any state; status 3 reaches
                // neither branch and nothing is done.
                Log.i(TAG, "count : " + count);
                if (count > 10) {

                    if (alert != null) {
                        return;
                    } else {
                        alert = new AlertDialog.Builder(context);

                        alert.setMessage("데이터 네트워크 상태를 확인해주세요.");
                        alert.setTitle("알림");

                        alert.setPositiveButton("확인", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                // Yes 버튼 클릭시
                            }
                        });
                        alert.show();
                    }
                } else {
                    // TURNNING ON MOBILE HIPRI
                    final ConnectivityManager cManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                    final NetworkInfo net = cManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE_HIPRI);
                    // A null entry means the device reports no high-priority mobile network, so a
                    // Wi-Fi-only notice is shown and the counter does not move; pressing its
                    // button clears alert.
                    if (net == null) {

                        alert = new AlertDialog.Builder(context);

                        alert.setMessage("WIFI 전용 단말기 입니다.");
                        alert.setTitle("알림");

                        alert.setPositiveButton("확인", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {

                                // Yes 버튼 클릭시
                                alert = null;
                            }
                        });
                        alert.show();
                    } else {
                        // States are compared by name; only DISCONNECTED starts a network request,
                        // and every other state goes to the route request below.
                        if (net.getState().toString().equals(NetworkInfo.State.DISCONNECTED.toString())) {
                            NetworkRequest.Builder builder = new NetworkRequest.Builder();

                            builder.addTransportType(NetworkCapabilities.TRANSPORT_CELLULAR);

                            NetworkRequest networkRequest = builder.build();

                            // On the first available network the callback unregisters itself and
                            // empties the shared slot, so the next disconnected broadcast can
                            // request again.
                            ConnectivityManager.NetworkCallback networkCallback = new ConnectivityManager.NetworkCallback() {
                                @Override
                                public void onAvailable(Network network) {
                                    cManager.unregisterNetworkCallback(this);
                                    pendingCallback = null;
                                    Log.i("Util", "onAvailable");
                                }
                            };

                            // If an earlier request is still waiting, the callback built above is
                            // simply dropped without being registered.
                            if (pendingCallback == null) {
                                pendingCallback = networkCallback;
                                cManager.requestNetwork(networkRequest, networkCallback);
                            }

                            Log.d(TAG, "MOBILE HIPRI NETWORK START!!!");
                            // Each broadcast while disconnected counts toward the warning threshold.
                            count++;
                        } else {

                            try {
                                // lookupHost yields -1 when the bank host cannot be resolved, and
                                // that value is passed on as the address; any exception is printed
                                // and the counter still resets.
                                boolean isRequestRoute = cManager.requestRouteToHost(ConnectivityManager.TYPE_MOBILE_HIPRI, lookupHost(BN_Bank.getIp()));
                                Log.i(TAG, "isRequestRoute : " + isRequestRoute);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            // A mobile link that is not disconnected ends a run of attempts, so
                            // the counter and dialog builder start over.
                            count = 0;

                            alert = null;
                        }
                    }
                }
            }
        }

    }

    /**
     * Returns 1 when Wi-Fi is the active network and 2 when mobile is, whatever the connection
     * state, because the state checks only log; 3 covers no active network and every other network
     * type.
     */
    public int getConnectivityStatus(Context context) {

        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        if (null != activeNetwork) {
            if (activeNetwork.getType() == ConnectivityManager.TYPE_WIFI) {
                if (activeNetwork.getState() == NetworkInfo.State.CONNECTED) {
                    return 1;
                } else if (activeNetwork.getState() == NetworkInfo.State.CONNECTING) {
                    Log.v(TAG, "Wifi CONNECTING");
                } else if (activeNetwork.getState() == NetworkInfo.State.DISCONNECTED) {
                    Log.v(TAG, "Wifi DISCONNECTED");
                } else if (activeNetwork.getState() == NetworkInfo.State.DISCONNECTING) {
                    Log.v(TAG, "Wifi DISCONNECTING");
                } else if (activeNetwork.getState() == NetworkInfo.State.SUSPENDED) {
                    Log.v(TAG, "Wifi SUSPENDED");
                } else if (activeNetwork.getState() == NetworkInfo.State.UNKNOWN) {
                    Log.v(TAG, "Wifi UNKNOWN");
                }

                // Once more than ten attempts were counted, reaching either branch resets the
                // counter and drops the builder so a later run of failures can warn again.
                if (count > 10) {
                    count = 0;
                    alert = null;
                }

                return 1;
            } else if (activeNetwork.getType() == ConnectivityManager.TYPE_MOBILE) {
                if (activeNetwork.getState() == NetworkInfo.State.CONNECTED) {
                    Log.v(TAG, "Mobile CONNECTED");
                } else if (activeNetwork.getState() == NetworkInfo.State.CONNECTING) {
                    Log.v(TAG, "Mobile CONNECTING");
                } else if (activeNetwork.getState() == NetworkInfo.State.DISCONNECTED) {
                    Log.v(TAG, "Mobile DISCONNECTED");
                } else if (activeNetwork.getState() == NetworkInfo.State.DISCONNECTING) {
                    Log.v(TAG, "Mobile DISCONNECTING");
                } else if (activeNetwork.getState() == NetworkInfo.State.SUSPENDED) {
                    Log.v(TAG, "Mobile SUSPENDED");
                } else if (activeNetwork.getState() == NetworkInfo.State.UNKNOWN) {
                    Log.v(TAG, "Mobile UNKNOWN");
                }

                if (count > 10) {
                    count = 0;
                    alert = null;
                }

                return 2;
            }
        }

        return 3;
    }

    private static int lookupHost(String hostname) {
        InetAddress inetAddress;
        try {
            inetAddress = InetAddress.getByName(hostname);
        } catch (UnknownHostException e) {
            return -1;
        }
        byte[] addrBytes;
        int addr;
        addrBytes = inetAddress.getAddress();
        addr = ((addrBytes[3] & 0xff) << 24) | ((addrBytes[2] & 0xff) << 16)
                | ((addrBytes[1] & 0xff) << 8) | (addrBytes[0] & 0xff);
        return addr;
    }
}
