/*
 * Keeps one group order in SharedPreferences as a single Gson JSON string under a fixed key. Each
 * change reads the stored object, edits it, serialises the whole object again and commits it, so
 * the stored JSON is always a complete order. An empty string means there is no order, both when
 * the key was never written and after a reset. The first member added creates the order, is
 * flagged true and becomes the active member; later members are appended to the existing list.
 */
package io.jalrivik.basic.util.helper;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

import io.jalrivik.basic.util.ContextHelper;
import io.jalrivik.basic.util.helper.dao.GroupOrderInfo;
import io.jalrivik.basic.util.helper.dao.GroupOrderMember;

import java.util.ArrayList;
import java.util.List;

public class GroupOrderHelper {
    private final static String TAG = "BusinessHelper";
    private static String GROUP_ORDER_PREF = "GROUP_ORDER_PREF_1.0";

    /**
     * Read-modify-write: the new member is appended to the deserialised list and the whole order
     * is written back.
     */
    public static void addMember(Context context,String memberName){
        Gson gson = new Gson();
        GroupOrderInfo groupOrderInfo = getGroupOrderInfo(context);
        if (groupOrderInfo!= null) {
            groupOrderInfo.getMembers().add(new GroupOrderMember(memberName));
            String groupOrderJson = gson.toJson(groupOrderInfo);
            updateGroupOrderInfo(context, groupOrderJson);
        }else{
            // No stored order yet, so this member starts a new one, gets the true flag and is
            // recorded as the active member.
            GroupOrderInfo groupOrderInfo1 = new GroupOrderInfo();
            List<GroupOrderMember> members = new ArrayList<>();
            members.add(new GroupOrderMember(memberName,true));
            groupOrderInfo1.setMembers(members);
            groupOrderInfo1.setActiveMember(memberName);
            String groupOrderJson = gson.toJson(groupOrderInfo1);
            updateGroupOrderInfo(context, groupOrderJson);
        }
    }

    public static void activateOrder(Context context) {
        Gson gson = new Gson();
        GroupOrderInfo groupOrderInfo = getGroupOrderInfo(context);
        // Without a stored order this does nothing; it does not create one.
        if (groupOrderInfo != null) {
            groupOrderInfo.setActive(true);
            String groupOrderJson = gson.toJson(groupOrderInfo);
            updateGroupOrderInfo(context, groupOrderJson);
        }
    }

    private static void updateGroupOrderInfo(Context context, String groupOrderJson) {
        SharedPreferences settings = context.getSharedPreferences(ContextHelper.prefName, 0);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString(GROUP_ORDER_PREF, groupOrderJson);
        // commit writes synchronously, so a getGroupOrderInfo call made right after this returns
        // the new JSON.
        editor.commit();
    }

    public static GroupOrderInfo getGroupOrderInfo(Context context) {
        GroupOrderInfo groupOrderInfo = null;
        SharedPreferences settings = context.getSharedPreferences(ContextHelper.prefName, 0);
        String groupOrderJson = settings.getString(GROUP_ORDER_PREF, "");
        // An empty value, whether the key is unset or was reset, gives null instead of being
        // parsed.
        if (!groupOrderJson.isEmpty()) {
            groupOrderInfo = new Gson().fromJson(groupOrderJson, GroupOrderInfo.class);
        }
        return groupOrderInfo;
    }

    public static void resetGroupOrder(Context context) {
        SharedPreferences settings = context.getSharedPreferences(ContextHelper.prefName, 0);
        SharedPreferences.Editor editor = settings.edit();
        // The key is blanked rather than removed; getGroupOrderInfo treats the empty string as no
        // order.
        editor.putString(GROUP_ORDER_PREF, "");
        editor.commit();
    }
}
