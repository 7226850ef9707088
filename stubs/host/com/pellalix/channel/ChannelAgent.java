// Stand-in for the game host's ChannelAgent, the base class of a channel plug-in. The host forwards
// its activity's lifecycle through it; every event the plug-in triggers is handed to the host,
// which records and prints it.
package com.pellalix.channel;

import android.content.Intent;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

public class ChannelAgent {
    public final List<String> events = new ArrayList<>();

    public void onCreate(Bundle savedInstanceState) {
    }

    public void onPause() {
    }

    public void onResume() {
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }

    public void triggerInitializedEvent(boolean success) {
        hostEvent("initialized " + success);
    }

    public void triggerLoginEvent(LoginData loginData) {
        hostEvent("login uid=" + loginData.getAccountID() + " token=" + loginData.getToken());
    }

    public void triggerExitEvent() {
        hostEvent("exit");
    }

    public void triggerCallFuncEvent(String data) {
        hostEvent("callFunc " + data);
    }

    private void hostEvent(String event) {
        events.add(event);
        System.out.println("host event: " + event);
    }
}
