/*
 * Turns a rewards response into per-campaign stamp card views and into cart and purchase entries.
 * For each campaign the view list holds, in order, a NEW card when the customer has no card for an
 * active campaign, then its redeemable or reserved cards, then its ongoing cards split by
 * milestone. Reserved redeemable cards become zero-priced cart items, which
 * convertRedeemableObjectToPurchaseEntries turns into redeemable purchase order items. Cards are
 * matched to campaigns by comparing ids while ignoring case.
 */
package io.jalrivik.basic.util.helper.Rewards;

import android.app.Activity;
import android.util.Log;

import io.jalrivik.basic.rest.domain.PurchaseOrderItem;
import io.jalrivik.basic.rest.domain.rewards.Campaign;
import io.jalrivik.basic.rest.domain.rewards.CardEvent;
import io.jalrivik.basic.rest.domain.rewards.CommonStampCard;
import io.jalrivik.basic.rest.domain.rewards.RewardCartItem;
import io.jalrivik.basic.rest.response.RewardsResponse;
import io.jalrivik.basic.util.helper.dao.CartItem;
import io.jalrivik.basic.util.helper.dao.CartItemVariant;
import io.jalrivik.basic.util.helper.dao.RewardsViewPagerListView;
import io.jalrivik.basic.util.helper.dao.rewards.CampaignViewSwiper;
import io.jalrivik.basic.util.helper.dao.rewards.StampCardView;

import java.util.ArrayList;

public class RewardsHelper {
    private Activity activity;

    public RewardsHelper(Activity activity) {
        this.activity = activity;
    }

    public RewardsViewPagerListView prepRewardsResponseForViewPagerList(RewardsResponse rewardsResponse) {
        RewardsViewPagerListView rewardsViewPagerListView = new RewardsViewPagerListView();
        ArrayList<CampaignViewSwiper> campaigns = new ArrayList<>();

        // Every campaign gets one swiper, even when no card view is created for it.
        for (Campaign campaign : rewardsResponse.getCampaigns()) {
            CampaignViewSwiper campaignViewSwiper = new CampaignViewSwiper();
            ArrayList<StampCardView> stampCardViews = new ArrayList<>();
            // Ongoing plus redeemable cards are combined only to decide whether this campaign
            // already appears among the customer's cards.
            ArrayList<CommonStampCard> mainStampCardList = new ArrayList<>();

            // When the response has no stamp cards, only a NEW card can be produced for the
            // campaign.
            if (rewardsResponse.getStampCards() != null) {
                mainStampCardList.addAll(rewardsResponse.getStampCards().getOnGoingCards());
                mainStampCardList.addAll(rewardsResponse.getStampCards().getRedeemableCards());
            }

            stampCardViews.addAll(getNewStampCardList(campaign, mainStampCardList));

            if (rewardsResponse.getStampCards() != null) {
                stampCardViews.addAll(getRedeemableCardList(campaign, rewardsResponse.getStampCards().getRedeemableCards()));
                stampCardViews.addAll(getOngoingCardsList(campaign, rewardsResponse.getStampCards().getOnGoingCards()));
            }

            campaignViewSwiper.setStampCardViews(stampCardViews);
            campaigns.add(campaignViewSwiper);
        }

        rewardsViewPagerListView.setCampaignViews(campaigns);

        return rewardsViewPagerListView;
    }

    /**
     * A single matching card, ongoing or redeemable, is enough to suppress the NEW card. Inactive
     * campaigns never get one, and the milestone comes from the campaign's eligible items.
     */
    private ArrayList<StampCardView> getNewStampCardList(Campaign campaign, ArrayList<CommonStampCard> stampCardList) {
        ArrayList<StampCardView> stampCardViews = new ArrayList<>();
        boolean isNew = true;

        //Is present on MyCards?
        for (CommonStampCard stampCard : stampCardList) {
            if (campaign.getId().equalsIgnoreCase(stampCard.getCampaignId())) {
                isNew = false;
            }
        }

        if (isNew && campaign.getStatus() == Campaign.Status.ACTIVE) {
            StampCardView newStampCard = generateCommonStampCardViewFromCampaign(campaign);
            newStampCard.setMilestone(campaign.getEligibleItems().getMilestone());
            newStampCard.setTitle(campaign.getTitle());
            newStampCard.setStatus(StampCardView.Status.NEW);

            stampCardViews.add(newStampCard);
        }
        return stampCardViews;
    }

    private ArrayList<StampCardView>  getOngoingCardsList(Campaign campaign, ArrayList<CommonStampCard> onGoingStampCards) {
        ArrayList<StampCardView> stampCardViews = new ArrayList<>();

        for (CommonStampCard onGoingStampCard : onGoingStampCards) {
            if (onGoingStampCard.getCampaignId().equalsIgnoreCase(campaign.getId())) {
                // Both counts add up each event's count field rather than counting events.
                int pendingStampCardCount = getStampCount(onGoingStampCard.getPendingItems());
                int completedStampCardCount = getStampCount(onGoingStampCard.getCompletedEvents());
                // Number of full milestone cards. For example, milestone 5 and 12 pending give 2
                // full cards of 5 pending each plus one card with 2 pending, 3 views in all. A
                // milestone of 0 makes this division throw ArithmeticException.
                int stampCardViewsToCreate = pendingStampCardCount / onGoingStampCard.getMilestone();

                // Pending stamps beyond one milestone are spread over several card views
                if(pendingStampCardCount>onGoingStampCard.getMilestone()){
                    for (int i = 0; i < stampCardViewsToCreate; i++) {
                        StampCardView stampCard = generateCommonStampCardViewFromCampaign(campaign);
                        stampCard.setMilestone(onGoingStampCard.getMilestone());
                        // Only the first split card carries the completed stamps; the following
                        // cards leave completed stamps unset.
                        if(i==0){
                            stampCard.setCompletedStamps(getStampCount(onGoingStampCard.getCompletedEvents()));
                        }
                        stampCard.setPendingStamps(onGoingStampCard.getMilestone());
                        stampCard.setStatus(StampCardView.Status.ACTIVE);

                        stampCardViews.add(stampCard);
                        Log.d("TEST","stampCardViewsToCreate >>"+i);
                    }
                    // The remainder card holds the pending stamps left after the full cards and
                    // has 0 completed stamps. With 10 pending and milestone 5, the remainder is 0
                    // and no extra card is added.
                    if (pendingStampCardCount % onGoingStampCard.getMilestone() > 0 && stampCardViewsToCreate>0) {
                        StampCardView stampCard = generateCommonStampCardViewFromCampaign(campaign);
                        stampCard.setMilestone(onGoingStampCard.getMilestone());
                        stampCard.setCompletedStamps(0);
                        stampCard.setPendingStamps(pendingStampCardCount % onGoingStampCard.getMilestone());
                        stampCard.setStatus(StampCardView.Status.ACTIVE);

                        stampCardViews.add(stampCard);
                        Log.d("TEST","pendingStampCardCount%onGoingStampCard.getMilestone()> 0 && stampCardViewsToCreate>0");
                    }
                }else{
                    // Pending stamps do not exceed one milestone, so a single card shows all
                    // pending and completed stamps. Pending equal to the milestone, such as 5 of
                    // 5, also lands here.
                    StampCardView stampCard = generateCommonStampCardViewFromCampaign(campaign);
                    stampCard.setMilestone(onGoingStampCard.getMilestone());
                    stampCard.setCompletedStamps(getStampCount(onGoingStampCard.getCompletedEvents()));
                    stampCard.setPendingStamps(pendingStampCardCount);
                    stampCard.setStatus(StampCardView.Status.ACTIVE);
                    stampCardViews.add(stampCard);
                    Log.d("TEST","ELSE pendingStampCardCount%onGoingStampCard.getMilestone()> 0 && stampCardViewsToCreate>0");
                }
            }
        }
        return stampCardViews;
    }

    /**
     * Adds up each event's count; an empty list gives 0.
     */
    private int getStampCount(ArrayList<CardEvent> list) {
        int count = 0;

        for (CardEvent cardEvent : list) {
            count += cardEvent.getCount();
        }
        return count;
    }

    private ArrayList<StampCardView> getRedeemableCardList(Campaign campaign, ArrayList<CommonStampCard> redeemableStampCards) {
        ArrayList<StampCardView> stampCardViews = new ArrayList<>();

        for (CommonStampCard cardsForRedeem : redeemableStampCards) {
            if (cardsForRedeem.getCampaignId().equalsIgnoreCase(campaign.getId())) {
                StampCardView stampCard = generateCommonStampCardViewFromCampaign(campaign);
                stampCard.setMilestone(cardsForRedeem.getMilestone());
                // This counts completed events, unlike ongoing cards, which add up each event's
                // count.
                stampCard.setCompletedStamps(cardsForRedeem.getCompletedEvents().size());
                // The card id and, further down, the reserve id are kept on the view so that it
                // points back to the server-side card.
                stampCard.setStampCardId(cardsForRedeem.getId());

                // Only RESERVE maps to the reserved view status; every other status shows as
                // REDEEMABLE.
                if (cardsForRedeem.getStatus() == CommonStampCard.Status.RESERVE) {
                    stampCard.setStatus(StampCardView.Status.RESERVE);
                } else {
                    stampCard.setStatus(StampCardView.Status.REDEEMABLE);
                }

                stampCardViews.add(stampCard);
                // Set after the add, which still takes effect because the list holds the same
                // object.
                stampCard.setReserveId(cardsForRedeem.getReserveId());
            }
        }

        return stampCardViews;
    }

    /**
     * Fills in only the campaign-wide fields; callers then set the milestone, stamps and status.
     */
    private StampCardView generateCommonStampCardViewFromCampaign(Campaign campaign) {
        StampCardView stampCardView = new StampCardView();
        stampCardView.setImageUrl(campaign.getBannerImageUrl());
        stampCardView.setTitle(campaign.getTitle());
        stampCardView.setCardExpiry(campaign.getEndDate());
        stampCardView.setRewardItems(campaign.getRewardItems());

        return stampCardView;
    }

    /**
     * Only redeemable cards with RESERVE status become cart items: quantity 1, price and tax 0.0,
     * empty variant label and SKU, no addons, flagged as redeemed and carrying the reservation id.
     * It returns an empty list when the response has no stamp cards.
     */
    public ArrayList<CartItem> convertRewardResponseToCart(RewardsResponse rewardsResponse) {
        ArrayList<CartItem> rewards = new ArrayList<>();

        if (rewardsResponse.getStampCards() != null) {
            for (CommonStampCard stampCard : rewardsResponse.getStampCards().getRedeemableCards()) {
                if (stampCard.getStatus() == CommonStampCard.Status.RESERVE) {
                    CartItem rewardCartItem = new CartItem();
                    rewardCartItem.setProductName(stampCard.getCampaignTitle());
                    rewardCartItem.setRedeemedItem(true);
                    rewardCartItem.setQuantity(1);
                    rewardCartItem.setReservationId(stampCard.getReserveId());

                    CartItemVariant cartItemVariant = new CartItemVariant();
                    cartItemVariant.setPrice(0.0);
                    cartItemVariant.setLabel("");
                    cartItemVariant.setTypeSku("");
                    rewardCartItem.setVariant(cartItemVariant);
                    rewardCartItem.setImage(stampCard.getCampaignBanner());
                    rewardCartItem.setAddons(new ArrayList<>());
                    rewardCartItem.setTax(0.0);

                    rewards.add(rewardCartItem);
                }
            }
        }
        return rewards;
    }

    /**
     * Items not flagged as redeemed are skipped. For items built by convertRewardResponseToCart,
     * the variant id and name come out as empty strings and the price as 0.0, and no product id
     * was set on them.
     */
    public ArrayList<PurchaseOrderItem> convertRedeemableObjectToPurchaseEntries(ArrayList<CartItem> rewardCartItems) {
        ArrayList<PurchaseOrderItem> redeemCardList = new ArrayList<>();

        for (CartItem rewardCartItem : rewardCartItems) {
            if (rewardCartItem.isRedeemedItem()) {
                PurchaseOrderItem purchaseOrderItem = new PurchaseOrderItem();
                purchaseOrderItem.setProductName(rewardCartItem.getProductName());
                purchaseOrderItem.setProductId(rewardCartItem.getProductId());
                purchaseOrderItem.setVariantId(rewardCartItem.getVariant().getTypeSku());
                purchaseOrderItem.setVariantName(rewardCartItem.getVariant().getLabel());
                purchaseOrderItem.setCount(rewardCartItem.getQuantity());
                purchaseOrderItem.setVariantPrice(rewardCartItem.getVariant().getPrice());

                redeemCardList.add(purchaseOrderItem);
                // Flagged after the add; the list holds the same object, so the flag still
                // applies.
                purchaseOrderItem.setRedeemable(true);
            }
        }

        return redeemCardList;
    }

    /**
     * Replaces every entry that has the same reward item id, compared ignoring case, with the
     * given item appended at the end. Matches are collected first and removed after the loop,
     * because removing inside the for-each would throw ConcurrentModificationException. For
     * example, [A("x"), B("y")] updated with C("X") becomes [B, C].
     */
    public void updateSelectedRewardCartItem(RewardCartItem rewardCartItem, ArrayList<RewardCartItem> selectedRewardsCartItems) {
        ArrayList<RewardCartItem> rewardCartItem1 = new ArrayList<>();

        for (RewardCartItem selectedRewardCartItem : selectedRewardsCartItems) {
            if (selectedRewardCartItem.getRewardItemId().equalsIgnoreCase(rewardCartItem.getRewardItemId())) {
                if (selectedRewardCartItem.getRewardItemId().equalsIgnoreCase(rewardCartItem.getRewardItemId())) {
                    rewardCartItem1.add(selectedRewardCartItem);
                }
            }
        }

        selectedRewardsCartItems.removeAll(rewardCartItem1);
        selectedRewardsCartItems.add(rewardCartItem);
    }

    /**
     * Returns true on the first entry whose reward item id matches ignoring case, and false for an
     * empty list.
     */
    public boolean rewardCartGroupExistsOnSelectedRewardCartItemList(RewardCartItem rewardCartItem, ArrayList<RewardCartItem> selectedRewardsCartItems) {
        for (RewardCartItem selectedRewardCartItem : selectedRewardsCartItems) {
            if (selectedRewardCartItem.getRewardItemId().equalsIgnoreCase(rewardCartItem.getRewardItemId())) {
                return true;
            }
        }

        return false;
    }
}
