package io.jalrivik.basic.rest.response;

import io.jalrivik.basic.rest.domain.rewards.Campaign;
import io.jalrivik.basic.rest.domain.rewards.StampCard;

import java.util.List;

/**
 * The stamp card campaigns of a business and the user's stamp cards there.
 */
public class RewardsResponse {
    private List<Campaign> campaigns;
    /**
     * A single StampCard object, despite the plural name; null when the reply omits it.
     */
    private StampCard stampCards;

    public List<Campaign> getCampaigns() {
        return campaigns;
    }

    public StampCard getStampCards() {
        return stampCards;
    }
}
