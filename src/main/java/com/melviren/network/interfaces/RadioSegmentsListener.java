package com.melviren.network.interfaces;

import com.melviren.data.entities.radiosegments.RadioArticle;

import java.util.List;

/**
 * Callback that receives two lists of radio articles plus one separate radio article, or onError.
 */
public interface RadioSegmentsListener extends BaseNetworkCallbackInterface{
    void onRadioSegmentsReceived(List<RadioArticle> liveRadio, List<RadioArticle> leftMenu, RadioArticle aoneRadio);
}
