/*
 * Holds one shortcut's description as four JSON objects (name, icon, intent, feature), plus an
 * optional icon as a Drawable or a byte array and an optional list of child ShortcutModel entries
 * with an expanded flag. The constructors fill the JSON through the same public setters a caller
 * can use later. getShortcutObject joins the four objects under the keys the String constructors
 * parse, so a model can be stored as text and rebuilt. Nested values such as the intent component,
 * categories and extras are kept as JSON text inside the intent object, and each getter re-parses
 * that text. Every JSON getter catches the missing-key error and returns a default or asks another
 * getter instead.
 */
package com.talverel.dev.appmanagerinfo.rs.classes;

import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;

import com.talverel.dev.appmanagerinfo.rs.utilities.CustomImageHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class ShortcutModel {
    /**
     * Holds the "Name" and "AppName" keys; getShortcutNameLabel falls back to "AppName" when
     * "Name" is absent.
     */
    private JSONObject jsonName = new JSONObject();
    /**
     * Public, so outside code can read or change icon keys directly; the icon setters and getters
     * work on this same object.
     */
    public JSONObject jsonIcon = new JSONObject();
    /**
     * Besides plain values, holds "IntentComponent", "IntentCategory" and "IntentExtras" as JSON
     * text rather than as nested objects.
     */
    private JSONObject jsonIntent = new JSONObject();
    /**
     * Holds the "Feature", "Widget" and "ShortcutAuth" keys.
     */
    private JSONObject jsonFeature = new JSONObject();
    /**
     * Serialized icon; when it is null, getIcon_Array fills it from app_Icon on first use.
     */
    private byte[] icon_Array;
    private Drawable app_Icon;
    /**
     * Child entries paired with the expanded flag; it starts as an empty list, and the activities
     * constructor and setActivitiesList replace it with the caller's list object itself.
     */
    private ArrayList<ShortcutModel> activitiesList = new ArrayList<>();
    private boolean expanded = false;

    /**
     * Leaves all four JSON objects empty, so each getter returns its default until setters are
     * called.
     */
    public ShortcutModel() {
    }

    /**
     * Rebuilds a model from text made by getShortcutObject. The four keys are read in order and a
     * missing one throws; the exception is printed, objects read before it stay, and the rest keep
     * their empty defaults. Example: text lacking "ShortcutIntent" keeps name and icon but leaves
     * intent and feature empty.
     */
    public ShortcutModel(String jsonObject) {
        try {
            JSONObject json_obj = new JSONObject(jsonObject);
            jsonName = json_obj.getJSONObject("ShortcutName");
            jsonIcon = json_obj.getJSONObject("ShortcutIcon");
            jsonIntent = json_obj.getJSONObject("ShortcutIntent");
            jsonFeature = json_obj.getJSONObject("ShortcutFeature");

        } catch (JSONException jsonException) {
            jsonException.printStackTrace();
        }
    }

    /**
     * Parses like the one-argument constructor, but icon_array is stored only if all four keys
     * parse; on any failure it stays null, and getIcon_Array would then convert app_Icon, which
     * this constructor never sets.
     */
    public ShortcutModel(String jsonObject, byte[] icon_array) {
        try {
            JSONObject json_obj = new JSONObject(jsonObject);
            jsonName = json_obj.getJSONObject("ShortcutName");
            jsonIcon = json_obj.getJSONObject("ShortcutIcon");
            jsonIntent = json_obj.getJSONObject("ShortcutIntent");
            jsonFeature = json_obj.getJSONObject("ShortcutFeature");
            this.icon_Array = icon_array;

        } catch (JSONException jsonException) {
            jsonException.printStackTrace();
        }
    }

    /**
     * Keeps the given objects by reference, so later setter calls also change the caller's JSON
     * objects.
     */
    public ShortcutModel(JSONObject shortcut_name_object, JSONObject shortcut_icon_object, JSONObject shortcut_intent_object, JSONObject shortcut_feature_object, byte[] icon_array) {
        this.jsonName = shortcut_name_object;
        this.jsonIcon = shortcut_icon_object;
        this.jsonIntent = shortcut_intent_object;
        this.jsonFeature = shortcut_feature_object;
        this.icon_Array = icon_array;

    }

    /**
     * class_name fills the label, the app name and all three component fields; no feature, icon
     * type or component-present flag is set.
     */
    public ShortcutModel(String class_name, Drawable icon) {
        setShortcutNameLabel(class_name);
        setShortcutNameAppName(class_name);
        setIntentComponentPackage(class_name,class_name,class_name);
        app_Icon = icon;
    }

    /**
     * package_name becomes both ComponentPackage and ComponentActivity, while class_name becomes
     * ComponentActivityName.
     */
    public ShortcutModel(String class_name, String package_name, Drawable icon) {
        setShortcutNameLabel(class_name);
        setShortcutNameAppName(class_name);
        setIntentComponentPackage(package_name,class_name,package_name);
        app_Icon = icon;
    }

    /**
     * Builds a dialing-style entry: IntentData becomes "tel:" plus the URI-encoded input, while
     * ComponentActivity keeps the raw input. Example: intent_data "555 0100" gives IntentData
     * "tel:555%200100". The fixed package string fills both the component package and the icon
     * package.
     */
    public ShortcutModel(String display_name, String intent_data, String feature_name, int display_icon) {
        setShortcutNameLabel(display_name);
        setShortcutNameAppName(display_name);
        setIntentComponentPackage("com.fbd.shortcut.creator.dp", display_name, intent_data);
        setShortcutIntentComponentPresent(false);
        setShortcutIconPackage("com.fbd.shortcut.creator.dp");
        setShortcutIntentData("tel:" + Uri.encode(intent_data));
        setShortcutFeatureName(feature_name);
        setShortcutIconResource(display_icon);
        setShortcutIconType("ICON_DEFAULT");
    }

    /**
     * Like the dialing constructor, but intent_data is stored unchanged, with no "tel:" prefix or
     * encoding. No IconPackage is set, so getShortcutIconPackage returns display_package through
     * the component fallback.
     */
    public ShortcutModel(String display_name, String display_package, String intent_data, int display_icon, String feature_name) {
        setShortcutNameLabel(display_name);
        setShortcutNameAppName(display_name);
        setShortcutIntentData(intent_data);
        setIntentComponentPackage(display_package, display_name, display_package);
        setShortcutIntentComponentPresent(false);
        setShortcutFeatureName(feature_name);
        setShortcutIconResource(display_icon);
        setShortcutIconType("ICON_DEFAULT");
    }

    /**
     * Unlike the three-argument Drawable constructor, this one also sets IconPackage and the
     * feature name.
     */
    public ShortcutModel(String class_name, String package_name, Drawable icon, String feature_name) {
        setShortcutNameLabel(class_name);
        setShortcutNameAppName(class_name);
        setIntentComponentPackage(package_name,class_name,package_name);
        setShortcutIconType("ICON_DEFAULT");
        setShortcutIconPackage(package_name);
        setShortcutFeatureName(feature_name);
        app_Icon = icon;
    }

    /**
     * Builds a parent entry with feature "Activities" that carries the given child list and
     * expanded state; the list is kept by reference.
     */
    public ShortcutModel(String class_name, String package_name, Drawable icon, ArrayList<ShortcutModel> activities, boolean expanded) {
        setShortcutNameLabel(class_name);
        setShortcutNameAppName(class_name);
        setShortcutIconPackage(package_name);
        setIntentComponentPackage(package_name,class_name,package_name);
        setShortcutFeatureName("Activities");
        setShortcutIconType("ICON_DEFAULT");
        app_Icon = icon;
        activitiesList = activities;
        this.expanded = expanded;
    }

    /**
     * app_name becomes ComponentActivityName and class_name becomes ComponentActivity. No icon
     * package is set, so getShortcutIconPackage returns package_name through the component
     * fallback.
     */
    public ShortcutModel(String app_name,String package_name, String class_name) {
        setShortcutNameLabel(app_name);
        setShortcutNameAppName(app_name);
        setIntentComponentPackage(package_name,app_name,class_name);
        setShortcutIconType("ICON_DEFAULT");
        setShortcutFeatureName("Activities");
    }

    /**
     * activity fills ComponentActivity and class_name fills ComponentActivityName; no feature name
     * is set, so getShortcutFeatureName returns "NULL_STRING".
     */
    public ShortcutModel(String class_name, String package_name, String activity, Drawable icon) {
        setShortcutNameLabel(class_name);
        setShortcutNameAppName(class_name);
        setIntentComponentPackage(package_name, class_name, activity);
        setShortcutIconPackage(package_name);
        setShortcutIconType("ICON_DEFAULT");
        app_Icon = icon;
    }

    /**
     * Marks the component as not present and sets no icon package, so getShortcutIconPackage falls
     * back to package_name.
     */
    public ShortcutModel(String class_name, String package_name, String activity, Drawable icon, String feature_name) {
        setShortcutNameLabel(class_name);
        setShortcutNameAppName(class_name);
        setIntentComponentPackage(package_name, class_name, activity);
        setShortcutIntentComponentPresent(false);
        setShortcutFeatureName(feature_name);
        app_Icon = icon;
        setShortcutIconType("ICON_DEFAULT");
    }

    /**
     * Label and app name come from separate arguments, and the feature is fixed to "User
     * Requested".
     */
    public ShortcutModel(String display_name, String app_name, String display_package, String intent_data, int display_icon) {
        setShortcutNameLabel(display_name);
        setShortcutNameAppName(app_name);
        setShortcutIntentData(intent_data);
        setIntentComponentPackage(display_package, display_name, display_package);
        setShortcutIntentComponentPresent(false);
        setShortcutFeatureName("User Requested");
        setShortcutIconResource(display_icon);
        setShortcutIconType("ICON_DEFAULT");
    }

    /**
     * ComponentActivityName is the literal "Path" and ComponentActivity is the activity argument;
     * the data and type are stored exactly as given.
     */
    public ShortcutModel(String class_name, String activity, String intent_data, String feature_name, String intent_type, int display_icon) {
        setShortcutNameLabel(class_name);
        setShortcutNameAppName(class_name);
        setIntentComponentPackage("com.fbd.shortcut.creator.dp", "Path", activity);
        setShortcutIntentComponentPresent(false);
        setShortcutIconPackage("com.fbd.shortcut.creator.dp");
        setShortcutIntentData(intent_data);
        setShortcutIntentType(intent_type);
        setShortcutFeatureName(feature_name);
        setShortcutIconResource(display_icon);
        setShortcutIconType("ICON_DEFAULT");
    }

    /**
     * intent_data goes into ComponentActivity, not IntentData, so getShortcutIntentData returns
     * "NULL_STRING" for this model.
     */
    public ShortcutModel(String class_name, String display_name, String display_package, String intent_data, String feature_name, Drawable icon) {
        setShortcutNameLabel(class_name);
        setShortcutNameAppName(display_name);
        setIntentComponentPackage(display_package, class_name, intent_data);
        setShortcutFeatureName(feature_name);
        setShortcutIconType("ICON_DEFAULT");
        app_Icon = icon;
    }

    /**
     * activity_name fills both ComponentActivity and IntentData, and activity fills
     * ComponentActivityName. The icon comes only from icon_array, so getIcon_Array returns it
     * without touching app_Icon unless it is null.
     */
    public ShortcutModel(String label_name, String app_name, String package_name, String activity, String activity_name, byte[] icon_array, String icon_type, String feature_name) {
        setShortcutNameLabel(label_name);
        setShortcutNameAppName(app_name);
        setShortcutIconPackage(package_name);
        setIntentComponentPackage(package_name, activity, activity_name);
        setShortcutIntentData(activity_name);
        icon_Array = icon_array;
        setShortcutIconType(icon_type);
        setShortcutIconPackage(package_name);
        setShortcutFeatureName(feature_name);
    }

    public ShortcutModel(String class_name, String activity_name, String package_name, String activity, String intent_data, String feature_name, String intent_type, int display_icon) {
        setShortcutNameLabel(class_name);
        setShortcutNameAppName(class_name);

        // activity_name becomes ComponentActivityName. Both the label and the app name come from
        // class_name.
        setIntentComponentPackage(package_name, activity_name, activity);
        setShortcutIconPackage(package_name);

        // Data and type are stored unchanged; unlike the dialing constructor, no "tel:" prefix or
        // encoding is applied.
        setShortcutIntentData(intent_data);
        setShortcutIntentType(intent_type);

        setShortcutIconType("ICON_DEFAULT");
        setShortcutFeatureName(feature_name);

        setShortcutIconResource(display_icon);
        setShortcutIconType("ICON_DEFAULT");

    }

    /**
     * Replaces any earlier "Name". Like every setter here, it prints a JSONException and does not
     * rethrow it.
     */
    public void setShortcutNameLabel(String shortcut_name_label) {
        try {
            jsonName.put("Name", shortcut_name_label);
        } catch (JSONException jsonException) {
            jsonException.printStackTrace();
        }
    }

    public void setShortcutNameAppName(String shortcut_name_app_name) {
        try {
            jsonName.put("AppName", shortcut_name_app_name);
        } catch (JSONException jsonException) {
            jsonException.printStackTrace();
        }
    }

    /**
     * Replaces the cached bytes, so getIcon_Array returns this array instead of converting
     * app_Icon.
     */
    public void setIcon_Array(byte[] icon_array) {
        this.icon_Array = icon_array;
    }

    /**
     * Does not clear icon_Array, so bytes already cached by getIcon_Array still reflect the old
     * Drawable.
     */
    public void setApp_Icon(Drawable app_icon) {
        this.app_Icon = app_icon;
    }

    public void setShortcutIconType(String shortcut_icon_type) {
        try {
            jsonIcon.put("IconType", shortcut_icon_type);
        } catch (JSONException jsonException) {
            jsonException.printStackTrace();
        }
    }

    public void setShortcutIconPackage(String shortcut_icon_package) {
        try {
            jsonIcon.put("IconPackage", shortcut_icon_package);
        } catch (JSONException jsonException) {
            jsonException.printStackTrace();
        }
    }

    /**
     * Stores a resource id; getShortcutIconResource returns 0 when none was set.
     */
    public void setShortcutIconResource(int shortcut_icon_resource) {
        try {
            jsonIcon.put("IconResource", shortcut_icon_resource);
        } catch (JSONException jsonException) {
            jsonException.printStackTrace();
        }
    }

    public void setShortcutIconResourceName(String shortcut_icon_resource_name) {
        try {
            jsonIcon.put("IconResourceName", shortcut_icon_resource_name);
        } catch (JSONException jsonException) {
            jsonException.printStackTrace();
        }
    }

    /**
     * Read back by getShortcutIconSize, which returns 100 when no size was set.
     */
    public void setShortcutIconSize(int shortcut_icon_size) {
        try {
            jsonIcon.put("IconSize", shortcut_icon_size);
        } catch (JSONException jsonException) {
            jsonException.printStackTrace();
        }
    }

    public void setShortcutIntentAction(String shortcut_intent_action) {
        try {
            jsonIntent.put("IntentAction", shortcut_intent_action);
        } catch (JSONException jsonException) {
            jsonException.printStackTrace();
        }
    }

    public void setShortcutIntentData(String shortcut_intent_data) {
        try {
            jsonIntent.put("IntentData", shortcut_intent_data);
        } catch (JSONException jsonException) {
            jsonException.printStackTrace();
        }
    }

    /**
     * Turns the set into an object keyed by position and stores that object's text. Example: a set
     * iterating "A", "B" is stored as the string {"0":"A","1":"B"}. getShortcutIntentCategory
     * reads the values back into a HashSet, so order is not kept.
     */
    public void setShortcutIntentCategory(Set<String> cat_set) {
        try {
            // Copied into a list so the loop can fetch elements by index.
            List<String> categoriesList = new ArrayList<>(cat_set);
            JSONObject categories_object = new JSONObject();
            for (int i = 0; i < cat_set.size(); i++) {
                categories_object.put(String.valueOf(i), categoriesList.get(i));
            }
            jsonIntent.put("IntentCategory", categories_object.toString());
        } catch (JSONException jsonException) {
            jsonException.printStackTrace();
        }
    }

    public void setShortcutIntentType(String shortcut_intent_type) {
        try {
            jsonIntent.put("IntentType", shortcut_intent_type);
        } catch (JSONException jsonException) {
            jsonException.printStackTrace();
        }
    }

    public void setShortcutIntentComponent(String intent_component) {
        try {
            jsonIntent.put("IntentComponent", intent_component);
        } catch (JSONException jsonException) {
            jsonException.printStackTrace();
        }
    }

    public void setShortcutIntentComponentPresent(boolean component_present) {
        try {
            jsonIntent.put("IntentComponentPresent", component_present);
        } catch (JSONException jsonException) {
            jsonException.printStackTrace();
        }
    }

    /**
     * Copies each extra into a JSON object and stores its text. getShortcutIntentExtras reads
     * every value back with getString, so non-string extras come back in string form. A null
     * Bundle throws a NullPointerException, which this catch does not handle.
     */
    public void setShortcutIntentExtras(Bundle intent_extras) {
        try {
            JSONObject extras_json_object = new JSONObject();
            for (String key : intent_extras.keySet()) {
                extras_json_object.put(key, intent_extras.get(key));
            }
            jsonIntent.put("IntentExtras", extras_json_object.toString());
        } catch (JSONException jsonException) {
            jsonException.printStackTrace();
        }
    }

    public void setShortcutIntentFlags(int shortcut_intent_flags) {
        try {
            jsonIntent.put("IntentFlags", shortcut_intent_flags);
        } catch (JSONException jsonException) {
            jsonException.printStackTrace();
        }
    }

    /**
     * Read back by getShortcutFeatureWidget, which returns false when the key is absent.
     */
    public void setShortcutFeatureWidget(boolean feature_widget) {
        try {
            jsonFeature.put("Widget", feature_widget);
        } catch (JSONException jsonException) {
            jsonException.printStackTrace();
        }
    }

    public void setShortcutFeatureName(String feature_name) {
        try {
            jsonFeature.put("Feature", feature_name);
        } catch (JSONException jsonException) {
            jsonException.printStackTrace();
        }
    }

    /**
     * Packs the package, activity name and activity into one object and stores its JSON text under
     * "IntentComponent". The three component getters each re-parse that text. Each call replaces
     * all three values together.
     */
    public void setIntentComponentPackage(String component_package, String component_activity_name, String component_activity) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("ComponentPackage", component_package);
            jsonObject.put("ComponentActivityName", component_activity_name);
            jsonObject.put("ComponentActivity", component_activity);
            setShortcutIntentComponent(jsonObject.toString());
        } catch (JSONException jsonException) {
            jsonException.printStackTrace();
        }
    }

    public void setShortcutAuth(boolean shortcut_auth) {
        try {
            jsonFeature.put("ShortcutAuth", shortcut_auth);
        } catch (JSONException jsonException) {
            jsonException.printStackTrace();
        }
    }

    /**
     * Falls back to the app name, which itself falls back to "NULL_STRING", so a model with
     * neither key yields "NULL_STRING".
     */
    public String getShortcutNameLabel() {
        try {
            return jsonName.getString("Name");
        } catch (JSONException jsonException) {
            jsonException.printStackTrace();
            return getShortcutNameAppName();
        }
    }

    public String getShortcutNameAppName() {
        try {
            return jsonName.getString("AppName");
        } catch (JSONException jsonException) {
            return "NULL_STRING";
        }
    }

    /**
     * Returns "ICON_DEFAULT" when no type was set, the same value most constructors write.
     */
    public String getShortcutIconType() {
        try {
            return jsonIcon.getString("IconType");
        } catch (JSONException jsonException) {
            return "ICON_DEFAULT";
        }
    }

    /**
     * Chain of sources: the icon package first, then the component package, and finally the fixed
     * package string that getShortcutIntentComponentPackage returns.
     */
    public String getShortcutIconPackage() {
        try {
            return jsonIcon.getString("IconPackage");
        } catch (JSONException jsonException) {
            return getShortcutIntentComponentPackage();
        }
    }

    public int getShortcutIconResource() {
        try {
            return jsonIcon.getInt("IconResource");
        } catch (JSONException jsonException) {
            return 0;
        }
    }

    public String getShortcutIconResourceName() {
        try {
            return jsonIcon.getString("IconResourceName");
        } catch (JSONException jsonException) {
            return "NULL_STRING";
        }
    }

    public int getShortcutIconSize() {
        try {
            return jsonIcon.getInt("IconSize");
        } catch (JSONException jsonException) {
            return 100;
        }
    }

    public String getShortcutIntentAction() {
        try {
            return jsonIntent.getString("IntentAction");
        } catch (JSONException jsonException) {
            jsonException.printStackTrace();
            return "NULL_STRING";
        }
    }

    public String getShortcutIntentData() {
        try {
            return jsonIntent.getString("IntentData");
        } catch (JSONException jsonException) {
            return "NULL_STRING";
        }
    }

    /**
     * Returns null, not an empty set, when no categories were stored or the stored text does not
     * parse, so a caller that iterates the result needs a null check.
     */
    public Set<String> getShortcutIntentCategory() {
        try {
            Set<String> set_categories = new HashSet<>();
            JSONObject jsonObject = new JSONObject(jsonIntent.getString("IntentCategory"));
            //Iterating JSON Object
            for (Iterator<String> iterator = jsonObject.keys(); iterator.hasNext(); ) {
                String k = iterator.next();
                set_categories.add(jsonObject.getString(k));
            }
            return set_categories;
        } catch (JSONException jsonException) {
            jsonException.printStackTrace();
            return null;
        }
    }

    public String getShortcutIntentType() {
        try {
            return jsonIntent.getString("IntentType");
        } catch (JSONException jsonException) {
            jsonException.printStackTrace();
            return "NULL_STRING";
        }
    }

    public boolean getShortcutIntentComponentPresent() {
        try {
            return jsonIntent.getBoolean("IntentComponentPresent");
        } catch (JSONException jsonException) {
            jsonException.printStackTrace();
            return false;
        }
    }

    /**
     * Parses "IntentComponent" on each call. When the key is missing or does not parse, it returns
     * the fixed package string, and getShortcutIconPackage relies on this value.
     */
    public String getShortcutIntentComponentPackage() {
        try {
            JSONObject jsonObject = new JSONObject(jsonIntent.getString("IntentComponent"));
            return jsonObject.getString("ComponentPackage");
        } catch (JSONException jsonException) {
            return "com.fbd.shortcut.creator.dp";
        }
    }

    public String getShortcutIntentComponentActivity() {
        try {
            JSONObject jsonObject = new JSONObject(jsonIntent.getString("IntentComponent"));
            return jsonObject.getString("ComponentActivity");
        } catch (JSONException jsonException) {
            jsonException.printStackTrace();
            return "NULL_STRING";
        }
    }

    public String getShortcutIntentComponentActivityName() {
        try {
            JSONObject jsonObject = new JSONObject(jsonIntent.getString("IntentComponent"));
            return jsonObject.getString("ComponentActivityName");
        } catch (JSONException jsonException) {
            jsonException.printStackTrace();
            return "NULL_STRING";
        }
    }

    /**
     * Always returns a Bundle; when "IntentExtras" is missing or does not parse, the Bundle is
     * empty. Every value is put as a String.
     */
    public Bundle getShortcutIntentExtras() {
        Bundle extras = new Bundle();
        try {
            JSONObject jsonObject = new JSONObject(jsonIntent.getString("IntentExtras"));
            String keyName = "";
            for (Iterator<String> iterator = jsonObject.keys(); iterator.hasNext(); ) {
                keyName = iterator.next();
                extras.putString(keyName, jsonObject.getString(keyName));
            }
            return extras;
        } catch (JSONException jsonException) {
            jsonException.printStackTrace();
            return extras;
        }
    }

    public int getShortcutIntentFlags() {
        try {
            return jsonIntent.getInt("IntentFlags");
        } catch (JSONException jsonException) {
            jsonException.printStackTrace();
            return 0;
        }
    }

    public boolean getShortcutFeatureWidget() {
        try {
            return jsonFeature.getBoolean("Widget");
        } catch (JSONException jsonException) {
            jsonException.printStackTrace();
            return false;
        }
    }

    public String getShortcutFeatureName() {
        try {
            return jsonFeature.getString("Feature");
        } catch (JSONException jsonException) {
            return "NULL_STRING";
        }
    }

    /**
     * Joins the four JSON objects under the keys the String constructors read, so new
     * ShortcutModel(getShortcutObject()) restores the JSON state. The icon bytes, the Drawable,
     * the child list and expanded are not included.
     */
    public String getShortcutObject() {
        JSONObject json = new JSONObject();
        try {
            json.put("ShortcutName", jsonName);
            json.put("ShortcutIcon", jsonIcon);
            json.put("ShortcutIntent", jsonIntent);
            json.put("ShortcutFeature", jsonFeature);
        } catch (JSONException jsonException) {
            jsonException.printStackTrace();
        }
        return json.toString();
    }

    /**
     * A missing key gives false, and the exception is not printed.
     */
    public boolean getShortcutAuth() {
        try {
            return jsonFeature.getBoolean("ShortcutAuth");
        } catch (JSONException jsonException) {
            return false;
        }
    }

    /**
     * Converts the Drawable only on the first call and caches the bytes. A later setApp_Icon does
     * not change the result unless setIcon_Array is also called.
     */
    public byte[] getIcon_Array() {
        if (icon_Array == null) {
            icon_Array = CustomImageHelper.getIconByteArray(getApp_Icon());
        }
        return icon_Array;
    }

    public Drawable getApp_Icon() {
        return app_Icon;
    }

    public ArrayList<ShortcutModel> getActivitiesList() {
        return activitiesList;
    }

    /**
     * Stores the caller's list object, not a copy.
     */
    public void setActivitiesList(ArrayList<ShortcutModel> list){
        this.activitiesList = list;
    }

    public boolean getExpanded() {
        return expanded;
    }
    public void setExpanded(boolean expand){
         this.expanded = expand;
    }

    /**
     * Includes the children's own toString output and the full icon byte array, so the text grows
     * with the icon size and the depth of the child list.
     */
    @Override
    public String toString() {
        return "ShortcutModel{" +
                "activities=" + activitiesList +
                ", appIcon=" + app_Icon +
                ", expanded=" + expanded +
                ", iconArray=" + Arrays.toString(icon_Array) +
                ", shortcutFeature=" + jsonFeature +
                ", shortcutIcon=" + jsonIcon +
                ", shortcutIntent=" + jsonIntent +
                ", shortcutName=" + jsonName +
                '}';
    }
    /**
     * Returns exactly the toString text, not the JSON from getShortcutObject.
     */
    public  String getShortcutModel(){
        return this.toString();
    }

}
