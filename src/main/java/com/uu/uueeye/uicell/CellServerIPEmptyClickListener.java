package com.uu.uueeye.uicell;

import android.view.View;

import com.solvevel.android.config.Configure;

final class CellServerIPEmptyClickListener implements View.OnClickListener {
    final CellServerIP ip;

    CellServerIPEmptyClickListener(CellServerIP ip) {
        this.ip = ip;
    }

    /**
     * Points the configured servers at the typed address (for example http://10.0.0.2:8080), in
     * the forms config.properties gives them: the log server with a trailing slash, the token
     * server under /token; the long connection keeps its own address. Then closes the screen.
     */
    @Override
    public final void onClick(View v) {
        String address = ip.addressInput.getText().toString().trim();
        if (address.isEmpty()) {
            return;
        }
        Configure conf = Configure.getConfigure();
        conf.setConfig(conf.getLongConnectURL(), address, address + "/", address, address, address,
                address, address, address);
        conf.setUsrTokenURL(address + "/token");
        conf.setGroupBuyCollectURL(address);
        conf.setHttpURL1(address);
        conf.setHttpURL2(address);
        conf.setHttpURL3(address);
        conf.setHttpURL4(address);
        conf.setHttpURL5(address);
        conf.setCollect_url(address);
        conf.setTrack_point_url(address);
        conf.setPttPayUrl(address);
        conf.setNaviPlacesUrl(address);
        conf.setUgcUrl(address);
        conf.setUuRecommendUrl(address);
        conf.setUuMallUrl(address);
        ip.finish();
    }
}
