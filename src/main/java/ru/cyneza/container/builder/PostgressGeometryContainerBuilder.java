/*
 * Collects the settings needed to create a PostgressGeometryContianer: table location, key and
 * attribute column names, cache strategy, layer descriptor, factories and the feature metadata
 * serializer. Every setter returns the builder, so calls can be chained. build() checks that a
 * table name was given and passes the builder itself to the container.
 */
package ru.cyneza.container.builder;

import ru.cyneza.container.PostgressGeometryContianer;
import ru.cyneza.container.chachestrategy.BasicCahceEnvelopeStrategy;
import ru.cyneza.container.chachestrategy.CacheEnvelopeStrategy;
import ru.cyneza.geo.geom.GeometryFactory;
import ru.cyneza.geo.geom.feature.FeatureMetaDataSerializer;
import ru.cyneza.geo.geom.feature.XStreamFeatureMetadataSerializer;
import ru.cyneza.geo.models.layers.LayerDescriptor;

public class PostgressGeometryContainerBuilder extends DatabaseGeoemtryContainerBuilder {

	/**
	 * Empty by default; build() rejects an empty table name.
	 */
	protected String tableName = "";

	protected String tableCatalog = "public";

	protected String tableDatabase = "";

	protected String primaryKeyColumn = "id";

	/**
	 * May stay null; getCahaceStrategy then supplies a default strategy.
	 */
	protected CacheEnvelopeStrategy cahaceStrategy;

	protected LayerDescriptor layerDescriptor;

	protected final GeometryFactory geometryFactory;

	/**
	 * Has no default and stays null until it is set.
	 */
	protected String defaultGeometryColumnName;

	protected FeatureMetaDataSerializer featureSerializer;

	protected String labelStringColumn = "labelstring";

	protected String geoObjectIdColumn = "geoobjectid";

	protected String geoObjectClassColumn = "geoobjectclassname";

	protected String featureAttributesColumn = "featureattributes";

	/**
	 * Off by default; the XStream serializer is used only when this is enabled.
	 */
	protected boolean useFeatureMetaData;

	public PostgressGeometryContainerBuilder(DatabaseDataSource dataSource, GeometryFactory geometryFactory) {
		super(dataSource);
		this.geoObjectClassColumn = "geoobjectclassname";
		this.featureAttributesColumn = "featureattributes";
		this.geometryFactory = geometryFactory;
		this.useFeatureMetaData = false;
		this.featureSerializer = new XStreamFeatureMetadataSerializer();
	}

	public String getTableName() {
		return tableName;
	}

	public PostgressGeometryContainerBuilder setTableName(String tableName) {
		this.tableName = tableName;
		return this;
	}

	public PostgressGeometryContainerBuilder setCahaceStrategy(CacheEnvelopeStrategy cahaceStrategy) {
		this.cahaceStrategy = cahaceStrategy;
		return this;
	}

	public CacheEnvelopeStrategy getCahaceStrategy() {
		if (cahaceStrategy == null) {
			// While no strategy has been set, each call returns a new BasicCahceEnvelopeStrategy
			// instance.
			return new BasicCahceEnvelopeStrategy(4.0);
		}
		return cahaceStrategy;
	}

	public LayerDescriptor getLayerDescriptor() {
		return layerDescriptor;
	}

	public PostgressGeometryContainerBuilder setLayerDescriptor(LayerDescriptor layerDescriptor) {
		this.layerDescriptor = layerDescriptor;
		return this;
	}

	@Override
	public PostgressGeometryContianer build() throws Exception {
		if (tableName.length() == 0)
			throw new Exception("You must set table name for PostgressGeometryContianer");
		return new PostgressGeometryContianer(this);
	}

	public String getTableCatalog() {
		return tableCatalog;
	}

	public String getTableDatabase() {
		return tableDatabase;
	}

	public PostgressGeometryContainerBuilder setTableCatalog(String tableCatalog) {
		// A null argument is ignored, so the catalog keeps its last value, initially "public".
		if (tableCatalog != null)
			this.tableCatalog = tableCatalog;
		return this;
	}

	public PostgressGeometryContainerBuilder setTableDatabase(String tableDatabase) {
		if (tableDatabase != null)
			this.tableDatabase = tableDatabase;
		return this;
	}

	public String getPrimaryKeyColumn() {
		return primaryKeyColumn;
	}

	public PostgressGeometryContainerBuilder setPrimaryKeyColumn(String primaryKeyColumn) {
		// A null or empty name is ignored and "id" or the last value is kept; the three column
		// setters that follow behave the same way.
		if (primaryKeyColumn != null && primaryKeyColumn.length() > 0)
			this.primaryKeyColumn = primaryKeyColumn;
		return this;
	}

	public GeometryFactory getGeometryFactory() {
		return geometryFactory;
	}

	public String getGeoObjectClassColumn() {
		return geoObjectClassColumn;
	}

	public String getGeoObjectIdColumn() {
		return geoObjectIdColumn;
	}

	public String getLabelStringColumn() {
		return labelStringColumn;
	}

	public PostgressGeometryContainerBuilder setGeoObjectClassColumn(String geoObjectClassColumn) {
		if (geoObjectClassColumn != null && geoObjectClassColumn.length() > 0)
			this.geoObjectClassColumn = geoObjectClassColumn;
		return this;
	}

	public PostgressGeometryContainerBuilder setGeoObjectIdColumn(String geoObjectIdColumn) {
		if (geoObjectIdColumn != null && geoObjectIdColumn.length() > 0)
			this.geoObjectIdColumn = geoObjectIdColumn;
		return this;
	}

	public PostgressGeometryContainerBuilder setLabelStringColumn(String labelStringColumn) {
		if (labelStringColumn != null && labelStringColumn.length() > 0)
			this.labelStringColumn = labelStringColumn;
		return this;
	}

	public PostgressGeometryContainerBuilder setDefaultGeometryColumnName(String defaultGeometryColumnName) {
		this.defaultGeometryColumnName = defaultGeometryColumnName;
		return this;
	}

	public String getDefaultGeometryColumnName() {
		return defaultGeometryColumnName;
	}

	public String getFeatureAttributesColumn() {
		return featureAttributesColumn;
	}

	public PostgressGeometryContainerBuilder setFeatureAttributesColumn(String featureAttributesColumn) {
		// Unlike the other column setters, this one stores any value, including null or an empty
		// string.
		this.featureAttributesColumn = featureAttributesColumn;
		return this;
	}

	public boolean isUseFeatureMetaData() {
		return useFeatureMetaData;
	}

	public PostgressGeometryContainerBuilder setUseFeatureMetaData(boolean useFeatureMetaData) {
		this.useFeatureMetaData = useFeatureMetaData;
		return this;
	}

	public FeatureMetaDataSerializer getFeatureSerializer() {
		return featureSerializer;
	}

	public PostgressGeometryContainerBuilder setFeatureSerializer(FeatureMetaDataSerializer featureSerializer) {
		// Replaces the default XStream serializer; null is stored as given.
		this.featureSerializer = featureSerializer;
		return this;
	}

}
