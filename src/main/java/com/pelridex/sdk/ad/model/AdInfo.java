/*
 * Turns an ad response JSON object into a tree of serializable objects. AdInfo holds top-level
 * fields and an AdNative, which holds a list of AdAssets, an AdLink and impression trackers.
 * AdAssets carries up to four ImageInfo entries and its own AdLink, and AdLink nests AdTrackers
 * for download and install events. Each type has a static parse that returns null for null input
 * and reads keys with the lenient opt accessors, so missing or mistyped keys get defaults instead
 * of exceptions. Each parse also returns null if anything inside it throws.
 */
package com.pelridex.sdk.ad.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Ad Entity
 */
public final class AdInfo implements Serializable {
    /**
     * Not read from JSON; copied from the parse argument so the caller can record where the ad
     * came from.
     */
    public String source;
    /**
     * Not assigned by parse, so it stays 0 after parsing.
     */
    public int type;
    /**
     * 广告系统 Advertising System
     */
    public String adSystem;
    /**
     * 广告编号 Ad ID,
     */
    public String uuid;
    /**
     * Filled from "impid" and "crid"; being private, they are only reachable from code inside
     * AdInfo.
     */
    private String impId;
    private String crid;
    /**
     * 原生广告创意 native ad creatives
     */
    public AdNative admNative;
    /**
     * 跳转规则 jump rules
     */
    public List<String> jumpProtocols;
    /**
     * 业务动作 business
     */
    public int action;
    /**
     * 素材扩展信息JSON Material extension information
     */
    public String extraInfo;
    /**
     * sessionId, rank, title and desc are not filled by parse and keep their Java defaults (null
     * or 0) after it returns.
     */
    public String sessionId;
    public int rank;
    public String title;
    public String desc;

    /**
     * A null object returns null, but a non-null object with none of the expected keys still
     * yields an AdInfo with empty strings, 0 and null lists.
     */
    public static AdInfo parse(JSONObject jsonObject, String source) {
        if (jsonObject == null) {
            return null;
        }
        AdInfo adInfo = new AdInfo();
        try {
            adInfo.uuid = jsonObject.optString("uuid");
            // jumpProtocols stays null when "jump_protocol" is absent or not an array, but becomes
            // an empty list for an empty array; elements are coerced by optString, e.g. ["a",5]
            // becomes the strings "a" and "5".
            JSONArray jumpProtocols = jsonObject.optJSONArray("jump_protocol");
            if (jumpProtocols != null) {
                List<String> jumpProtocolList = new ArrayList<>();
                for (int i = 0; i < jumpProtocols.length(); i++) {
                    jumpProtocolList.add(jumpProtocols.optString(i));
                }
                adInfo.jumpProtocols = jumpProtocolList;
            }

            adInfo.adSystem = jsonObject.optString("ad_system", "");
            adInfo.impId = jsonObject.optString("impid");
            // A missing or non-object "admnative", or a failure inside AdNative.parse, leaves
            // admNative null without aborting this parse.
            adInfo.admNative = AdNative.parse(jsonObject.optJSONObject("admnative"));
            adInfo.crid = jsonObject.optString("crid");
            adInfo.action = jsonObject.optInt("action");
            adInfo.extraInfo = jsonObject.optString("extra_info", "");
            adInfo.source = source;
            return adInfo;
        } catch (Exception e) {
        }
        // Reached only after an exception above; the partly filled object is discarded.
        return null;
    }

    /**
     * Native creative block holding its assets, landing link, ad id and impression tracker URLs.
     */
    public final static class AdNative implements Serializable {
        private String adId;
        public List<AdAssets> assets;
        public AdLink link;
        public List<String> impTrackers;

        public static AdNative parse(JSONObject jsonObject) {
            if (jsonObject == null) {
                return null;
            }
            AdNative adNative = new AdNative();
            try {
                JSONArray assets = jsonObject.optJSONArray("assets");
                if (assets != null) {
                    List<AdAssets> adAssetsList = new ArrayList<>();
                    for (int i = 0; i < assets.length(); i++) {
                        // Every element goes through AdAssets.parse, and a non-object or failing
                        // element adds a null entry, so the list length matches the JSON array
                        // length, e.g. [{...}, 3] gives one asset then null.
                        adAssetsList.add(AdAssets.parse(assets.optJSONObject(i)));
                    }
                    adNative.assets = adAssetsList;
                }
                adNative.link = AdLink.parse(jsonObject.optJSONObject("link"));
                adNative.adId = jsonObject.optString("ad_id");
                // An absent "imptrackers" key leaves impTrackers null, while an empty array gives
                // an empty list.
                JSONArray impTrackers = jsonObject.optJSONArray("imptrackers");
                if (impTrackers != null) {
                    List<String> impTrackerList = new ArrayList<>();
                    for (int i = 0; i < impTrackers.length(); i++) {
                        impTrackerList.add(impTrackers.optString(i));
                    }
                    adNative.impTrackers = impTrackerList;
                }
                return adNative;
            } catch (Exception e) {
                // The error is printed and a null AdNative is returned, which AdInfo.parse stores
                // as admNative while still returning its AdInfo.
                e.printStackTrace();
            }
            return null;
        }
    }

    /**
     * One creative asset, read flat from a single JSON object: text, up to four images, video and
     * playable data, download and jump details, and four button labels.
     */
    public final static class AdAssets implements Serializable {
        public int id;
        private int required;
        public String creativeType;
        public String title;
        private ImageInfo img1;
        private ImageInfo img2;
        private ImageInfo img3;
        private ImageInfo img4;
        public String logoUrl;
        public double star;
        public int commentNum;
        public String videoUrl;
        public int videoWidth;
        public int videoHeight;
        public double duration;
        public String coverUrl;
        public double timeout;
        public String data;
        private AdLink link;
        private long expStart;
        private long expTimeout;
        private int picLocOpt;
        public String wechat;
        public String jumpPackage;
        public String jumpTitle;
        public String jumpDeeplink;
        private String ctaText;
        public int rewardClosableTime;
        public String playableUrl;
        public String playableCoverUrl;
        private int playableLoadingStyle;
        private String playableLoadingImg;
        public String ylbIcon;
        public String button1Text;
        public String button2Text;
        public String button3Text;
        public String button4Text;

        public static AdAssets parse(JSONObject jsonObject) {
            if (jsonObject == null) {
                return null;
            }
            AdAssets adAssets = new AdAssets();
            try {
                adAssets.id = jsonObject.optInt("id");
                adAssets.required = jsonObject.optInt("required");
                adAssets.creativeType = jsonObject.optString("creative_type");
                adAssets.title = jsonObject.optString("title");
                // The first image uses the key "img" while the others use "img2" to "img4"; each
                // missing image stays null.
                adAssets.img1 = ImageInfo.parse(jsonObject.optJSONObject("img"));
                adAssets.img2 = ImageInfo.parse(jsonObject.optJSONObject("img2"));
                adAssets.img3 = ImageInfo.parse(jsonObject.optJSONObject("img3"));
                adAssets.img4 = ImageInfo.parse(jsonObject.optJSONObject("img4"));
                adAssets.logoUrl = jsonObject.optString("logo_url");
                // Numeric fields use opt accessors, so a numeric string such as "4.5" is converted
                // and a non-numeric value falls back to the default given, here 0.
                adAssets.star = jsonObject.optDouble("star", 0);
                adAssets.commentNum = jsonObject.optInt("comment_num");
                adAssets.videoUrl = jsonObject.optString("video_url");
                adAssets.videoWidth = jsonObject.optInt("video_width");
                adAssets.videoHeight = jsonObject.optInt("video_height");
                adAssets.duration = jsonObject.optDouble("duration", 0);
                adAssets.coverUrl = jsonObject.optString("cover_url");
                // timeout defaults to 10 when absent or not numeric, unlike the zero defaults of
                // star and duration.
                adAssets.timeout = jsonObject.optDouble("timeout", 10);
                adAssets.data = jsonObject.optString("data");
                adAssets.link = AdLink.parse(jsonObject.optJSONObject("link"));
                // exp_st and exp_timeout are read as longs defaulting to 0; a fractional JSON
                // number such as 12.9 is truncated to 12.
                adAssets.expStart = jsonObject.optLong("exp_st", 0);
                adAssets.expTimeout = jsonObject.optLong("exp_timeout", 0);
                // pic_loc_opt defaults to 2 rather than 0 when missing.
                adAssets.picLocOpt = jsonObject.optInt("pic_loc_opt", 2);
                adAssets.wechat = jsonObject.optString("wechat");
                adAssets.jumpPackage = jsonObject.optString("jump_package");
                adAssets.jumpTitle = jsonObject.optString("jump_title");
                adAssets.jumpDeeplink = jsonObject.optString("jump_deeplink");
                adAssets.ctaText = jsonObject.optString("ctatext");
                adAssets.rewardClosableTime = jsonObject.optInt("reward_closable_time", 0);
                adAssets.playableUrl = jsonObject.optString("playable_url");
                adAssets.playableCoverUrl = jsonObject.optString("playable_cover_url");
                adAssets.playableLoadingStyle = jsonObject.optInt("playable_loading_style", 0);
                adAssets.playableLoadingImg = jsonObject.optString("playable_loading_img");
                adAssets.ylbIcon = jsonObject.optString("ylb_icon");
                // Each button label has its own built-in fallback used only when the key is
                // absent; a key present with an empty string keeps the empty string.
                adAssets.button1Text = jsonObject.optString("bt1", "\u67e5\u770b\u8be6\u60c5");
                adAssets.button2Text = jsonObject.optString("bt2", "\u4e0b\u8f7d\u4e2d");
                adAssets.button3Text = jsonObject.optString("bt3", "\u5b89\u88c5");
                adAssets.button4Text = jsonObject.optString("bt4", "\u6253\u5f00");
                return adAssets;
            } catch (Exception e) {
                // A throw here makes the whole asset null, and AdNative.parse still adds that null
                // to its list.
                e.printStackTrace();
            }
            return null;
        }
    }

    /**
     * Click handling data for an ad: landing url, package and app name, deeplink, download type,
     * and one tracker URL list per reported event.
     */
    public final static class AdLink implements Serializable {
        public List<String> clickTrackers;
        private List<String> actionTrackers;
        private List<String> activeTrackers;
        public String url;
        public String packageName;
        public String appName;
        private String deeplink;
        public AdTrackers downloadTrackers;
        private ArrayList<String> effectiveClickTrackers;
        private ArrayList<String> effectiveJumpTrackers;
        public ArrayList<String> exitDetailTrackers;
        public ArrayList<String> jumpTrackers;
        public ArrayList<String> finishPlayTrackers;
        public ArrayList<String> startDrawLotteryTrackers;
        public ArrayList<String> finishDrawLotteryTrackers;
        public ArrayList<String> errorTrackers;
        public int downloadType;

        public static AdLink parse(JSONObject jsonObject) {
            if (jsonObject == null) {
                return null;
            }
            AdLink adLink = new AdLink();
            try {
                adLink.packageName = jsonObject.optString("package_name");
                // app_name falls back to a fixed built-in label when missing, while the other
                // strings here fall back to an empty string.
                adLink.appName = jsonObject.optString("app_name", "应用");
                adLink.url = jsonObject.optString("url");
                adLink.deeplink = jsonObject.optString("deeplink");
                adLink.downloadType = jsonObject.optInt("download_type", 0);
                // Each tracker array below is copied the same way: an absent key leaves the field
                // null, an empty array gives an empty list, and every element is coerced with
                // optString.
                JSONArray clickTrackers = jsonObject.optJSONArray("clicktrackers");
                if (clickTrackers != null) {
                    List<String> clickTrackerList = new ArrayList<>();
                    for (int i = 0; i < clickTrackers.length(); i++) {
                        clickTrackerList.add(clickTrackers.optString(i));
                    }
                    adLink.clickTrackers = clickTrackerList;
                }
                // Download and install trackers come from a nested object handled by
                // AdTrackers.parse, not from a flat array.
                adLink.downloadTrackers = AdTrackers.parse(jsonObject.optJSONObject("downloadtrackers"));

                JSONArray activeTrackers = jsonObject.optJSONArray("activetrackers");
                if (activeTrackers != null) {
                    List<String> activeTrackerList = new ArrayList<>();
                    for (int i = 0; i < activeTrackers.length(); i++) {
                        activeTrackerList.add(activeTrackers.optString(i));
                    }
                    adLink.activeTrackers = activeTrackerList;
                }
                JSONArray actionTrackers = jsonObject.optJSONArray("actiontrackers");
                if (actionTrackers != null) {
                    List<String> actionTrackerList = new ArrayList<>();
                    for (int i = 0; i < actionTrackers.length(); i++) {
                        actionTrackerList.add(actionTrackers.optString(i));
                    }
                    adLink.actionTrackers = actionTrackerList;
                }

                JSONArray effectiveClickTrackers = jsonObject.optJSONArray("effectiveclicktrackers");
                if (effectiveClickTrackers != null) {
                    ArrayList<String> effectiveClickTrackerList = new ArrayList<>();
                    for (int i = 0; i < effectiveClickTrackers.length(); i++) {
                        effectiveClickTrackerList.add(effectiveClickTrackers.optString(i));
                    }
                    adLink.effectiveClickTrackers = effectiveClickTrackerList;
                }

                JSONArray exitDetailTrackers = jsonObject.optJSONArray("exitdetailtrackers");
                if (exitDetailTrackers != null) {
                    ArrayList<String> exitDetailTrackersList = new ArrayList<>();
                    for (int i = 0; i < exitDetailTrackers.length(); i++) {
                        exitDetailTrackersList.add(exitDetailTrackers.optString(i));
                    }
                    adLink.exitDetailTrackers = exitDetailTrackersList;
                }

                JSONArray jumpTrackers = jsonObject.optJSONArray("jumptrackers");
                if (jumpTrackers != null) {
                    ArrayList<String> jumpTrackersList = new ArrayList<>();
                    for (int i = 0; i < jumpTrackers.length(); i++) {
                        jumpTrackersList.add(jumpTrackers.optString(i));
                    }
                    adLink.jumpTrackers = jumpTrackersList;
                }

                JSONArray effectiveJumpTrackers = jsonObject.optJSONArray("effectivejumptrackers");
                if (effectiveJumpTrackers != null) {
                    ArrayList<String> effectiveJumpTrackerList = new ArrayList<>();
                    for (int i = 0; i < effectiveJumpTrackers.length(); i++) {
                        effectiveJumpTrackerList.add(effectiveJumpTrackers.optString(i));
                    }
                    adLink.effectiveJumpTrackers = effectiveJumpTrackerList;
                }

                JSONArray finishPlayTrackers = jsonObject.optJSONArray("finishplaytrackers");
                if (finishPlayTrackers != null) {
                    ArrayList<String> finishPlayTrackersList = new ArrayList<>();
                    for (int i = 0; i < finishPlayTrackers.length(); i++) {
                        finishPlayTrackersList.add(finishPlayTrackers.optString(i));
                    }
                    adLink.finishPlayTrackers = finishPlayTrackersList;
                }

                JSONArray errorTrackers = jsonObject.optJSONArray("errortrackers");
                if (errorTrackers != null) {
                    ArrayList<String> errorTrackersList = new ArrayList<>();
                    for (int i = 0; i < errorTrackers.length(); i++) {
                        errorTrackersList.add(errorTrackers.optString(i));
                    }
                    adLink.errorTrackers = errorTrackersList;
                }
                // The lottery lists use the keys "startdrawlottery" and "finishdrawlottery",
                // without the "trackers" suffix the other keys carry.
                JSONArray startDrawTrackers = jsonObject.optJSONArray("startdrawlottery");
                if (startDrawTrackers != null) {
                    ArrayList<String> startDrawTrackersList = new ArrayList<>();
                    for (int i = 0; i < startDrawTrackers.length(); i++) {
                        startDrawTrackersList.add(startDrawTrackers.optString(i));
                    }
                    adLink.startDrawLotteryTrackers = startDrawTrackersList;
                }
                JSONArray finishDrawTrackers = jsonObject.optJSONArray("finishdrawlottery");
                if (finishDrawTrackers != null) {
                    ArrayList<String> finishDrawTrackersList = new ArrayList<>();
                    for (int i = 0; i < finishDrawTrackers.length(); i++) {
                        finishDrawTrackersList.add(finishDrawTrackers.optString(i));
                    }
                    adLink.finishDrawLotteryTrackers = finishDrawTrackersList;
                }
                // Returned even when no tracker keys were present, so a non-null AdLink does not
                // imply that any list is non-null.
                return adLink;
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }
    }

    /**
     * Image reference with url, height taken from "h" and width from "w"; absent sizes become 0.
     */
    public final static class ImageInfo implements Serializable {
        private String url;
        private int height;
        private int width;

        public static ImageInfo parse(JSONObject jsonObject) {
            if (jsonObject == null) {
                return null;
            }
            ImageInfo imageInfo = new ImageInfo();
            try {
                imageInfo.url = jsonObject.optString("url");
                imageInfo.height = jsonObject.optInt("h");
                imageInfo.width = jsonObject.optInt("w");
                return imageInfo;
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }
    }

    /**
     * Four tracker URL lists for download start, download finish, install start and install
     * finish, read from one nested object.
     */
    public final static class AdTrackers implements Serializable {
        public List<String> startDownloadTrackers;
        public List<String> startInstallTrackers;
        public List<String> finishInstallTrackers;
        public List<String> finishDownloadTrackers;

        public static AdTrackers parse(JSONObject jsonObject) {
            if (jsonObject == null) {
                return null;
            }
            AdTrackers adTrackers = new AdTrackers();
            try {
                // The keys are "startdownload", "startinstall", "finishinstall" and
                // "finishdownload"; each missing key leaves its list null.
                JSONArray startDownloadTrackers = jsonObject.optJSONArray("startdownload");
                if (startDownloadTrackers != null) {
                    List<String> startDownloadTrackerList = new ArrayList<>();
                    for (int i = 0; i < startDownloadTrackers.length(); i++) {
                        startDownloadTrackerList.add(startDownloadTrackers.optString(i));
                    }
                    adTrackers.startDownloadTrackers = startDownloadTrackerList;
                }
                JSONArray startInstallTrackers = jsonObject.optJSONArray("startinstall");
                if (startInstallTrackers != null) {
                    List<String> startInstallTrackerList = new ArrayList<>();
                    for (int i = 0; i < startInstallTrackers.length(); i++) {
                        startInstallTrackerList.add(startInstallTrackers.optString(i));
                    }
                    adTrackers.startInstallTrackers = startInstallTrackerList;
                }

                JSONArray finishInstallTrackers = jsonObject.optJSONArray("finishinstall");
                if (finishInstallTrackers != null) {
                    List<String> finishInstallTrackerList = new ArrayList<>();
                    for (int i = 0; i < finishInstallTrackers.length(); i++) {
                        finishInstallTrackerList.add(finishInstallTrackers.optString(i));
                    }
                    adTrackers.finishInstallTrackers = finishInstallTrackerList;
                }
                JSONArray finishDownloadTrackers = jsonObject.optJSONArray("finishdownload");
                if (finishDownloadTrackers != null) {
                    List<String> finishDownloadTrackerList = new ArrayList<>();
                    for (int i = 0; i < finishDownloadTrackers.length(); i++) {
                        finishDownloadTrackerList.add(finishDownloadTrackers.optString(i));
                    }
                    adTrackers.finishDownloadTrackers = finishDownloadTrackerList;
                }
                // Returned even when none of the four keys exist, so a non-null AdTrackers may
                // hold only null lists.
                return adTrackers;
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }
    }
}
