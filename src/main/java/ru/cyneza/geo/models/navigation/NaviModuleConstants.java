package ru.cyneza.geo.models.navigation;

/**
 * These string values are presumably matched elsewhere, so changing one also changes which stored
 * role or permission it refers to.
 */
public final class NaviModuleConstants {
	// Роль администратора
	public static final String adminRole = "naviadmin";

	/**
	 * Названия операций с модулем
	 */
	// изменение модуля
	public static final String accessModuleEdit = "module:edit";
	// просмотр
	public static final String accessModuleView = "module:view";
	// добавление
	public static final String accessModuleAdd = "module:add";
	// изменение шаблонного параметра
	public static final String accessTempletParamEdit = "templetParam:edit";

	public static final String SessionReports = "reports";
}
