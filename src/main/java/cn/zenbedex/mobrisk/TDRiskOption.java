/*
 * Holds settings that an app fills in once and then hands, as one mutable object, to init, the
 * captcha launcher and the liveness starter; nothing in this class reads or checks them. Each
 * setter stores its argument as given, with no range, null or format check, so a later call
 * overwrites an earlier one and a bridge sees whatever the object holds when it is called. Strings
 * start as null and booleans as false, while the int fields start at the values the class comment
 * names as unset.
 */
package cn.zenbedex.mobrisk;

/**
 * The options that an app hands to the bridges. Zero leaves httpTimeOut, blackBoxMaxSize and
 * waitTime unset; a negative value leaves the liveness time-outs unset.
 */
public class TDRiskOption {
    /**
     * All string settings start as null and stay null until set; as far as this class goes, an
     * empty string is a different, set value.
     */
    private String partnerCode;
    private String partnerKey;
    private String appKey;
    private String appName;
    /**
     * Meant to hold one of the TDRisk country constants, such as COUNTRY_SG as in the example, but
     * the setter accepts any string.
     */
    private String country;
    private String env;
    /**
     * RiskSdkBridgeTest sets a full https URL here; it is stored exactly as passed.
     */
    private String enterpriseUrl;
    private String domain;
    private String clientKey;
    private String customProcessName;
    private String channel;
    private String collectLevel;
    private String customMessage;
    /**
     * Stored as free text: the example sets "en" and the captcha test sets "1", and both are kept
     * unchanged.
     */
    private String language;
    private String mfaId;
    /**
     * Because zero marks these three as unset, a value of zero can't be asked for through them;
     * the example sets httpTimeOut to 15000 and a bridge test sets it to 5000.
     */
    private int httpTimeOut = 0;
    private int blackBoxMaxSize = 0;
    private int waitTime = 0;
    /**
     * These four start at -1 rather than 0, so for them zero is an ordinary set value and only a
     * negative number means unset.
     */
    private int livenessHttpTimeOut = -1;
    private int faceMissingInterval = -1;
    private int prepareStageTimeout = -1;
    private int actionStageTimeout = -1;
    /**
     * Every boolean starts false, so each one is opt-in, and a flag left alone can't be told apart
     * from one set to false.
     */
    private boolean forceTLSVersion;
    private boolean debugger;
    private boolean runningTasks;
    private boolean installPackageList;
    private boolean gps;
    private boolean readPhone;
    private boolean sensor;
    private boolean alwaysDemotion;
    private boolean useDemotionData;
    private boolean openLog;
    private boolean noFMDevice;
    private boolean needSeqid;
    private boolean tapToClose;
    private boolean hideLoadHud;
    private boolean hideWebCloseButton;
    private boolean skipCaptcha;
    private boolean wifiMacDisable;
    private boolean googleAidDisable;
    private boolean showReadyPage;
    private boolean playAudio;
    private boolean showSuccessResultPage;
    private boolean showFailResultPage;
    private String platform;

    public String getPartnerCode() {
        return partnerCode;
    }

    /**
     * No constructor takes this, so it must be set by hand; every test and the example set it
     * before calling a bridge.
     */
    public void setPartnerCode(String partnerCode) {
        this.partnerCode = partnerCode;
    }

    public String getPartnerKey() {
        return partnerKey;
    }

    public void setPartnerKey(String partnerKey) {
        this.partnerKey = partnerKey;
    }

    public String getAppKey() {
        return appKey;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getCountry() {
        return country;
    }

    /**
     * Not checked against the TDRisk constants here; CountryConfigTest shows an unknown code only
     * being logged when it is applied there.
     */
    public void setCountry(String country) {
        this.country = country;
    }

    public String getEnv() {
        return env;
    }

    public void setEnv(String env) {
        this.env = env;
    }

    public String getEnterpriseUrl() {
        return enterpriseUrl;
    }

    public void setEnterpriseUrl(String enterpriseUrl) {
        this.enterpriseUrl = enterpriseUrl;
    }

    public String getDomain() {
        return domain;
    }

    public void setDomain(String domain) {
        this.domain = domain;
    }

    public String getClientKey() {
        return clientKey;
    }

    public void setClientKey(String clientKey) {
        this.clientKey = clientKey;
    }

    public String getCustomProcessName() {
        return customProcessName;
    }

    public void setCustomProcessName(String customProcessName) {
        this.customProcessName = customProcessName;
    }

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public String getCollectLevel() {
        return collectLevel;
    }

    public void setCollectLevel(String collectLevel) {
        this.collectLevel = collectLevel;
    }

    public String getCustomMessage() {
        return customMessage;
    }

    public void setCustomMessage(String customMessage) {
        this.customMessage = customMessage;
    }

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public String getMfaId() {
        return mfaId;
    }

    public void setMfaId(String mfaId) {
        this.mfaId = mfaId;
    }

    public int getHttpTimeOut() {
        return httpTimeOut;
    }

    /**
     * Any int is kept, negatives included; passing 0 puts the field back to unset.
     */
    public void setHttpTimeOut(int httpTimeOut) {
        this.httpTimeOut = httpTimeOut;
    }

    public int getBlackBoxMaxSize() {
        return blackBoxMaxSize;
    }

    /**
     * Passing 0 puts this back to unset, as with httpTimeOut.
     */
    public void setBlackBoxMaxSize(int blackBoxMaxSize) {
        this.blackBoxMaxSize = blackBoxMaxSize;
    }

    public int getWaitTime() {
        return waitTime;
    }

    /**
     * Passing 0 returns this to unset; no other value has a special meaning in this class.
     */
    public void setWaitTime(int waitTime) {
        this.waitTime = waitTime;
    }

    public int getLivenessHttpTimeOut() {
        return livenessHttpTimeOut;
    }

    /**
     * To return to unset, pass any negative value; -1 matches the starting value, and 0 counts as
     * set.
     */
    public void setLivenessHttpTimeOut(int livenessHttpTimeOut) {
        this.livenessHttpTimeOut = livenessHttpTimeOut;
    }

    public int getFaceMissingInterval() {
        return faceMissingInterval;
    }

    public void setFaceMissingInterval(int faceMissingInterval) {
        this.faceMissingInterval = faceMissingInterval;
    }

    public int getPrepareStageTimeout() {
        return prepareStageTimeout;
    }

    public void setPrepareStageTimeout(int prepareStageTimeout) {
        this.prepareStageTimeout = prepareStageTimeout;
    }

    public int getActionStageTimeout() {
        return actionStageTimeout;
    }

    public void setActionStageTimeout(int actionStageTimeout) {
        this.actionStageTimeout = actionStageTimeout;
    }

    /**
     * The booleans up to skipCaptcha use get-prefixed readers, while wifiMacDisable and those
     * after it use is, so callers need the form each field actually has.
     */
    public boolean getForceTLSVersion() {
        return forceTLSVersion;
    }

    public void setForceTLSVersion(boolean forceTLSVersion) {
        this.forceTLSVersion = forceTLSVersion;
    }

    public boolean getDebugger() {
        return debugger;
    }

    public void setDebugger(boolean debugger) {
        this.debugger = debugger;
    }

    public boolean getRunningTasks() {
        return runningTasks;
    }

    public void setRunningTasks(boolean runningTasks) {
        this.runningTasks = runningTasks;
    }

    public boolean getInstallPackageList() {
        return installPackageList;
    }

    public void setInstallPackageList(boolean installPackageList) {
        this.installPackageList = installPackageList;
    }

    /**
     * The accessors spell GPS in capitals while the field is named gps.
     */
    public boolean getGPS() {
        return gps;
    }

    public void setGPS(boolean gps) {
        this.gps = gps;
    }

    public boolean getReadPhone() {
        return readPhone;
    }

    public void setReadPhone(boolean readPhone) {
        this.readPhone = readPhone;
    }

    public boolean getSensor() {
        return sensor;
    }

    public void setSensor(boolean sensor) {
        this.sensor = sensor;
    }

    public boolean getAlwaysDemotion() {
        return alwaysDemotion;
    }

    public void setAlwaysDemotion(boolean alwaysDemotion) {
        this.alwaysDemotion = alwaysDemotion;
    }

    public boolean getUseDemotionData() {
        return useDemotionData;
    }

    public void setUseDemotionData(boolean useDemotionData) {
        this.useDemotionData = useDemotionData;
    }

    public boolean getOpenLog() {
        return openLog;
    }

    public void setOpenLog(boolean openLog) {
        this.openLog = openLog;
    }

    public boolean getNoFMDevice() {
        return noFMDevice;
    }

    public void setNoFMDevice(boolean noFMDevice) {
        this.noFMDevice = noFMDevice;
    }

    public boolean getNeedSeqid() {
        return needSeqid;
    }

    public void setNeedSeqid(boolean needSeqid) {
        this.needSeqid = needSeqid;
    }

    public boolean getTapToClose() {
        return tapToClose;
    }

    public void setTapToClose(boolean tapToClose) {
        this.tapToClose = tapToClose;
    }

    public boolean getHideLoadHud() {
        return hideLoadHud;
    }

    public void setHideLoadHud(boolean hideLoadHud) {
        this.hideLoadHud = hideLoadHud;
    }

    public boolean getHideWebCloseButton() {
        return hideWebCloseButton;
    }

    public void setHideWebCloseButton(boolean hideWebCloseButton) {
        this.hideWebCloseButton = hideWebCloseButton;
    }

    public boolean getSkipCaptcha() {
        return skipCaptcha;
    }

    public void setSkipCaptcha(boolean skipCaptcha) {
        this.skipCaptcha = skipCaptcha;
    }

    /**
     * This is the first of the is-prefixed readers, while its setter keeps the set prefix.
     */
    public boolean isWifiMacDisable() {
        return wifiMacDisable;
    }

    public void setWifiMacDisable(boolean wifiMacDisable) {
        this.wifiMacDisable = wifiMacDisable;
    }

    public boolean isGoogleAidDisable() {
        return googleAidDisable;
    }

    public void setGoogleAidDisable(boolean googleAidDisable) {
        this.googleAidDisable = googleAidDisable;
    }

    public boolean isShowReadyPage() {
        return showReadyPage;
    }

    public void setShowReadyPage(boolean showReadyPage) {
        this.showReadyPage = showReadyPage;
    }

    public boolean isPlayAudio() {
        return playAudio;
    }

    public void setPlayAudio(boolean playAudio) {
        this.playAudio = playAudio;
    }

    public boolean isShowSuccessResultPage() {
        return showSuccessResultPage;
    }

    public void setShowSuccessResultPage(boolean showSuccessResultPage) {
        this.showSuccessResultPage = showSuccessResultPage;
    }

    public boolean isShowFailResultPage() {
        return showFailResultPage;
    }

    public void setShowFailResultPage(boolean showFailResultPage) {
        this.showFailResultPage = showFailResultPage;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }
}
