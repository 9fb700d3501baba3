-- Functions of PostGIS before 2.0 that the SQL of PostgressGeometryContianer calls (isvalid,
-- find_extent), defined over the ones of PostGIS 2 and later, and the sequence its new geometry
-- ids come from. Run once on the spatial database: psql -d geo -f postgis-legacy.sql
CREATE OR REPLACE FUNCTION isvalid(geometry) RETURNS boolean AS 'SELECT ST_IsValid($1)' LANGUAGE sql IMMUTABLE STRICT;
CREATE OR REPLACE FUNCTION find_extent(text, text) RETURNS box2d AS 'SELECT ST_FindExtent($1, $2)' LANGUAGE sql STABLE STRICT;
CREATE SEQUENCE IF NOT EXISTS g_seq;
