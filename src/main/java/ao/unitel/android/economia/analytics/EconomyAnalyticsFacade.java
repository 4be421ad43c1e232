/*
 * Adds typed helpers over the base analytics facade for this app. Each helper turns Section and
 * Category enum values into named attributes, or section plus currency codes for conversions. It
 * then passes them with the tracker to the inherited method of the same name. Values come from
 * name(), so renaming an enum constant changes what is reported.
 */
package ao.unitel.android.economia.analytics;

import pt.sapo.android.sapokit.analytics.AnalyticsFacade;
import pt.sapo.android.sapokit.analytics.Tracker;

public class EconomyAnalyticsFacade extends AnalyticsFacade {
	
	/**
	 * Constant names, accents included, are sent verbatim as attribute values.
	 */
	public enum Section {
		Notícias, Bolsas, Câmbios
	}
	
	public enum Category {
		Nacional, Internacional, Bolsas, PSI20
	}
	
	/**
	 * These Portuguese labels are the attribute keys as reported.
	 */
	private static final String SECTION_PARAMETER = "Secção";
	private static final String CATEGORY_PARAMETER = "Categoria";
	private static final String SOURCE_PARAMETER = "Moeda de origem";
	private static final String TARGET_PARAMETER = "Moeda de destino";

	/**
	 * For example, Bolsas with PSI20 yields Secção=Bolsas and Categoria=PSI20; date is forwarded
	 * unchanged.
	 */
	public static void sendViewDuration(Tracker tracker, Section section, Category category, long date){ 
		sendViewDuration(tracker, date, 
				new AnalyticsAttribute(SECTION_PARAMETER, section.name()),
				new AnalyticsAttribute(CATEGORY_PARAMETER, category.name()
						));
	}
	
	/**
	 * Used where no category applies, so only the section attribute is sent.
	 */
	public static void sendViewDuration(Tracker tracker, Section section, long date){ 
		sendViewDuration(tracker, date, 
				new AnalyticsAttribute(SECTION_PARAMETER, section.name())
				);
	}

	public static void sendOpenNews(Tracker tracker, Section section, Category category){ 
		sendOpenNews(tracker, 
				new AnalyticsAttribute(SECTION_PARAMETER, section.name()),
				new AnalyticsAttribute(CATEGORY_PARAMETER, category.name()
						)
				);
	}

	public static void sendClickNews(Tracker tracker, Section section, Category category){ 
		sendClickNews(tracker, 
				new AnalyticsAttribute(SECTION_PARAMETER, section.name()),
				new AnalyticsAttribute(CATEGORY_PARAMETER, category.name()
						)
				);
	} 


	/**
	 * The currency strings are forwarded as given, for example AOA and EUR, without any checks.
	 */
	public static void sendClickCurrencies(Tracker tracker, Section section, String source, String target){ 
		sendClickCurrencies(tracker, 
				new AnalyticsAttribute(SECTION_PARAMETER, section.name()),
				new AnalyticsAttribute(SOURCE_PARAMETER, source),
				new AnalyticsAttribute(TARGET_PARAMETER, target)
				);
	} 
	
	public static void sendShare(Tracker tracker, Section section, Category category){
		sendShare(tracker, 
				new AnalyticsAttribute(SECTION_PARAMETER, section.name()),
				new AnalyticsAttribute(CATEGORY_PARAMETER, category.name()
						)
				);
	}
}
