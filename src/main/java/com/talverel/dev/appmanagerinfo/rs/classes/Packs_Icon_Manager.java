/*
 * Finds and loads third-party icon packs. getAvailableIconPacks asks the package manager which
 * activities answer the launcher theme actions and caches one IconPack per package.
 * IconPack.getAppIcons then opens that pack's own resources, reads the drawable names listed in
 * its appfilter and turns each one into a ShortcutModel. The cache belongs to the manager
 * instance, so each instance queries the package manager once unless a reload is forced.
 */
package com.talverel.dev.appmanagerinfo.rs.classes;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.graphics.drawable.Drawable;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Finds the icon packs installed on the device and reads the icons a pack offers.
 */
public class Packs_Icon_Manager {

    /**
     * The intent actions launchers use to find installed icon packs (themes).
     */
    private static final String[] ICON_PACK_ACTIONS = {
            "org.adw.launcher.THEMES",
            "com.gau.go.launcherex.theme",
            "com.novalauncher.THEME",
            "com.anddoes.launcher.THEME",
            "com.teslacoilsw.launcher.THEME"
    };

    /**
     * Null until the first getAvailableIconPacks call. Every reload replaces it with a new map, so
     * maps handed out earlier keep their old contents.
     */
    private HashMap<String, IconPack> iconPacks = null;

    /**
     * Keyed by the pack's package name. A pack that answers several actions is listed once. The
     * list is read again when forceReload is true or nothing was read before.
     */
    public HashMap<String, IconPack> getAvailableIconPacks(boolean forceReload, Context mContext) {
        if (iconPacks == null || forceReload) {
            iconPacks = new HashMap<>();
            PackageManager pm = mContext.getPackageManager();
            for (String action : ICON_PACK_ACTIONS) {
                // queryIntentActivities returns an empty list when no app answers the action, so
                // that action adds nothing.
                List<ResolveInfo> packs = pm.queryIntentActivities(new Intent(action), PackageManager.GET_META_DATA);
                for (ResolveInfo info : packs) {
                    IconPack iconPack = new IconPack();
                    iconPack.packageName = info.activityInfo.packageName;
                    // The name is the application's label, not the activity's.
                    iconPack.name = info.activityInfo.applicationInfo.loadLabel(pm).toString();
                    // put replaces an earlier entry with the same key, so the last action that
                    // names a package supplies its entry.
                    iconPacks.put(iconPack.packageName, iconPack);
                }
            }
        }
        return iconPacks;
    }

    /**
     * One pack as found on the device; getAvailableIconPacks fills both fields before handing it
     * out.
     */
    public static class IconPack {
        public String packageName;
        public String name;

        /**
         * One entry per drawable that the pack's appfilter names (res/xml/appfilter, else
         * assets/appfilter.xml), in appfilter order; names with no drawable in the pack are
         * skipped. A pack that is no longer installed gives an empty list; a pack with no
         * appfilter at all throws IOException.
         */
        public ArrayList<ShortcutModel> getAppIcons(Context mContext) throws XmlPullParserException, IOException {
            ArrayList<ShortcutModel> icons = new ArrayList<>();
            Resources pack_resources;
            try {
                // These are the resources of the other package, so the identifiers below are
                // looked up inside the pack, not inside this app.
                pack_resources = mContext.getPackageManager().getResourcesForApplication(packageName);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
                return icons;
            }

            // Linked set: a name listed by several items is kept once, at its first position.
            Set<String> drawable_names = new LinkedHashSet<>();
            // getIdentifier returns 0 when the pack has no res/xml/appfilter, which sends the
            // lookup to the assets copy.
            int appfilter_id = pack_resources.getIdentifier("appfilter", "xml", packageName);
            if (appfilter_id > 0) {
                XmlResourceParser parser = pack_resources.getXml(appfilter_id);
                readDrawableNames(parser, drawable_names);
                parser.close();
            } else {
                InputStream appfilter_stream = pack_resources.getAssets().open("appfilter.xml");
                try {
                    XmlPullParser parser = XmlPullParserFactory.newInstance().newPullParser();
                    // A null encoding lets the parser detect the encoding from the document
                    // itself.
                    parser.setInput(appfilter_stream, null);
                    readDrawableNames(parser, drawable_names);
                } finally {
                    appfilter_stream.close();
                }
            }

            for (String drawable_name : drawable_names) {
                // Also 0 when the pack has no drawable of that name; such appfilter entries are
                // dropped.
                int drawable_id = pack_resources.getIdentifier(drawable_name, "drawable", packageName);
                if (drawable_id > 0) {
                    // Loaded with a null theme from the pack's own resources.
                    Drawable icon = pack_resources.getDrawable(drawable_id, null);
                    icons.add(new ShortcutModel(drawable_name, packageName, icon));
                }
            }
            return icons;
        }

        /**
         * Collects the drawable attribute of every item tag, e.g.
         * {@code <item component="ComponentInfo{pkg/cls}" drawable="camera" />}.
         */
        private void readDrawableNames(XmlPullParser parser, Set<String> drawable_names) throws XmlPullParserException, IOException {
            // The parser starts at START_DOCUMENT and steps through every event with next until
            // END_DOCUMENT; only item start tags are read.
            int event_type = parser.getEventType();
            while (event_type != XmlPullParser.END_DOCUMENT) {
                if (event_type == XmlPullParser.START_TAG && "item".equals(parser.getName())) {
                    // A null namespace matches the plain attribute name; a missing or empty
                    // attribute is skipped.
                    String drawable_name = parser.getAttributeValue(null, "drawable");
                    if (drawable_name != null && drawable_name.length() > 0) {
                        drawable_names.add(drawable_name);
                    }
                }
                event_type = parser.next();
            }
        }
    }
}
