package ao.unitel.android.economia.config.constants;

import ao.unitel.android.economia.R;

import java.util.HashMap;
import java.util.Map;

/**
 * Class with constants related with the quotes.
 * 
 */
public class QuotesConstants {

	/**
	 * The Portuguese stock market index PSI20 code.
	 */
	public static final String PSI = ".PSI20";
	
	/**
	 * The Portuguese stock market index PSI ALL code.
	 */
	public static final String PSI_ALL = ".BVLG";
	
	/**
	 * The European stock market index AEX code.
	 */
	public static final String AEX = ".AEX";
	
	/**
	 * The Spanish stock market index IBEX code.
	 */
	public static final String IBEX = ".IBEX";
	
	/**
	 * The Belgium stock market index BEL code.
	 */
	public static final String BEL = ".BFX";

	/**
	 * The map containing stock codes and their respective name string id.
	 */
	public static Map<String, Integer> STOCK_NAMES_MAP = new HashMap<String, Integer>();
	
	static {
		// Keys are quote symbols with the ".LS" suffix. An unlisted code makes get() return null,
		// and unboxing that to an int throws NullPointerException. The map is filled once at class
		// load, but it is public, mutable and not final, so any code can still add or replace
		// entries.
		STOCK_NAMES_MAP.put("ALSS.LS", R.string.quotes_stock_alss);
		STOCK_NAMES_MAP.put("BANIF.LS", R.string.quotes_stock_banif);
		STOCK_NAMES_MAP.put("BCP.LS", R.string.quotes_stock_bcp);
		STOCK_NAMES_MAP.put("BES.LS", R.string.quotes_stock_bes);
		STOCK_NAMES_MAP.put("BBPI.LS", R.string.quotes_stock_bbpi);
		STOCK_NAMES_MAP.put("CPR.LS", R.string.quotes_stock_cpr);
		STOCK_NAMES_MAP.put("EDP.LS", R.string.quotes_stock_edp);
		STOCK_NAMES_MAP.put("EDPR.LS", R.string.quotes_stock_edpr);
		STOCK_NAMES_MAP.put("GALP.LS", R.string.quotes_stock_galp);
		STOCK_NAMES_MAP.put("JMT.LS", R.string.quotes_stock_jmt);
		STOCK_NAMES_MAP.put("MOTA.LS", R.string.quotes_stock_mota);
		STOCK_NAMES_MAP.put("PTI.LS", R.string.quotes_stock_pti);
		STOCK_NAMES_MAP.put("PTC.LS", R.string.quotes_stock_ptc);
		STOCK_NAMES_MAP.put("RENE.LS", R.string.quotes_stock_rene);
		STOCK_NAMES_MAP.put("SEM.LS", R.string.quotes_stock_sem);
		STOCK_NAMES_MAP.put("SONI.LS", R.string.quotes_stock_soni);
		STOCK_NAMES_MAP.put("YSO.LS", R.string.quotes_stock_yso);
		STOCK_NAMES_MAP.put("SNC.LS", R.string.quotes_stock_snc);
		STOCK_NAMES_MAP.put("ZON.LS", R.string.quotes_stock_zon);
	}
	
}
