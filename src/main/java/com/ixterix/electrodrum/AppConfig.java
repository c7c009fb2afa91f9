/*
 * Holds app-wide settings as public mutable fields with defaults, shared through one lazily
 * created object. Other code reads and overwrites these fields directly, and MainActivity replaces
 * designHeight and designWidth with the real screen size at startup.
 */
package com.ixterix.electrodrum;

public class AppConfig {

	public static AppConfig instance;
	public String defaultLevel = "4";
	public boolean soundEnabled = false;
	public int soundMode = 1;
	public long delayMillis = 100;
	public String defaultTheme = "Fish";
	public String defaultKey = "H";
	public int designHeight = 1280;
	public int designWidth = 720;
	public boolean flagY = false;
	public String bannerAdUnitId = "ca-app-pub-0000000000000000/1111111111";
	public String interstitialAdUnitId = "ca-app-pub-0000000000000000/2222222222";
	public boolean flagZ = false;
	public String idColumn = "_id";
	public String imageColumn = "image";
	public String nameColumn = "name";
	public String chipsColumn = "chips";
	public String skuIdColumn = "sku_id";
	public String tagColumn = "tag";
	public String discountColumn = "discount";
	public String bootValueColumn = "boot_value";
	public String playedColumn = "played";
	public String winColumn = "win";
	public String bigWonColumn = "big_won";
    public String deckColumn = "deck";
    public String categoryColumn = "category";
	public String modeColumn = "mode";

    /**
     * Creates the shared object on the first call and returns that same object afterwards. There
     * is no locking, so only single-thread use guarantees one object.
     */
    public static AppConfig getInstance(){
        if(instance == null){
            instance = new AppConfig();
        }
        return instance;
    }

    // Scales a size designed for a 720px-wide screen to the current width
    public int scaleToWidth(int px){
        // Integer math truncates: with designWidth 1080 and px 12, 1080 * 12 / 720 = 18.
        return designWidth * px / 720;
    }

}
