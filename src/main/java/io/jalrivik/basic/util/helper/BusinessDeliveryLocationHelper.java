/*
 * Holds the supported delivery areas and, at construction, groups them by state into a shared map.
 * From the list and that map it offers distinct state names, locality names for a state, and
 * linear lookups of one area by locality, state or id.
 */
package io.jalrivik.basic.util.helper;

import io.jalrivik.basic.rest.request.DeliverySupportedArea;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class BusinessDeliveryLocationHelper {

    private List<DeliverySupportedArea> deliverySupportedAreas;
    /**
     * State name to its areas in input order; it is filled only by categorizeDeliveryAreas.
     */
    private Map<String, List<DeliverySupportedArea>> localityItems = new HashMap<>();

    public BusinessDeliveryLocationHelper(List<DeliverySupportedArea> deliverySupportedAreas) {
        this.deliverySupportedAreas = deliverySupportedAreas;
        categorizeDeliveryAreas();
    }

    /**
     * Duplicates are removed through a HashSet, so the returned order is not the input order. For
     * example, states A, B, A give two entries in any order.
     */
    public List<String> getStateList(){
        Set<String> uniqueTimes = new HashSet<>();
        List<String> stateList = new ArrayList<>();
        for(DeliverySupportedArea deliverySupportedArea : deliverySupportedAreas){
            stateList.add(deliverySupportedArea.getState());
        }
        uniqueTimes.addAll(stateList);
        stateList.clear();
        stateList.addAll(uniqueTimes);
        return  stateList;
    }

    /**
     * The constructor already calls this. Each further call appends every area again under its
     * state, and the returned map is the live field.
     */
    public Map<String,List<DeliverySupportedArea>> categorizeDeliveryAreas() {

        for (DeliverySupportedArea deliverySupportedAreas : deliverySupportedAreas) {
            if (localityItems.containsKey(deliverySupportedAreas.getState())) {
                localityItems.get(deliverySupportedAreas.getState()).add(deliverySupportedAreas);
            } else {
                List<DeliverySupportedArea> localities = new ArrayList<>();
                localities.add(deliverySupportedAreas);
                localityItems.put(deliverySupportedAreas.getState(),localities);
            }
        }
        return localityItems;
    }

    /**
     * Localities come back in input order and may repeat.
     */
    public List<String> getLocalityFromState(String stateKey) {
        if(localityItems.containsKey(stateKey)) {
            return getLocalityList(localityItems.get(stateKey));
        }
        // An unknown state gives the shared immutable empty list, so callers must not add to it.
        return Collections.emptyList();
    }

    private List<String> getLocalityList(List<DeliverySupportedArea> deliverySupportedAreas) {
        List<String> localities = new ArrayList<>();
        for(DeliverySupportedArea deliverySupportedAreas1 : deliverySupportedAreas) {
            localities.add(deliverySupportedAreas1.getLocality());
        }
        return localities;
    }

    /**
     * Scans the whole list and keeps the last match, so with duplicate names the later area wins;
     * it returns null when none match.
     */
    public DeliverySupportedArea getDeliveryAreaBasedLocality(String localityName){
        DeliverySupportedArea deliverySupportedArea = null;
        for(DeliverySupportedArea deliverySupported : deliverySupportedAreas){
            if(deliverySupported.getLocality().equals(localityName)){
                deliverySupportedArea = deliverySupported;
            }
        }
        return deliverySupportedArea;
    }

    /**
     * Last match wins here too, so with several areas in one state only the final one is returned.
     */
    public DeliverySupportedArea getDeliveryAreaBasedState(String stateName) {
        DeliverySupportedArea deliverySupportedArea = null;
        for(DeliverySupportedArea deliverySupported : deliverySupportedAreas){
            if(deliverySupported.getState().equals(stateName)){
                deliverySupportedArea = deliverySupported;
            }
        }
        return deliverySupportedArea;
    }

    /**
     * Same last-match scan, with exact case-sensitive id comparison.
     */
    public DeliverySupportedArea getDeliveryAreaBasedOnId(String deliveryAreaId){
        DeliverySupportedArea deliverySupportedArea = null;
        for(DeliverySupportedArea deliverySupported : deliverySupportedAreas){
            if(deliverySupported.getDeliveryAreaId().equals(deliveryAreaId)){
                deliverySupportedArea = deliverySupported;
            }
        }
        return deliverySupportedArea;
    }
}
