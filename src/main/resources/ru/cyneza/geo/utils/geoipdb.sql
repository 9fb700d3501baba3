-- Table of IP ranges per web town that IPLoaderFromIpGeoBase fills from the IP geo base and
-- EJB3RSBranchDao reads (needs the ip4r extension). Run once on the server database: psql -d geo -f geoipdb.sql
CREATE EXTENSION IF NOT EXISTS ip4r;
CREATE TABLE IF NOT EXISTS geoipdb (ip_range ip4r NOT NULL, webtown_id bigint NOT NULL);
CREATE INDEX IF NOT EXISTS geoipdb_ip_range_idx ON geoipdb USING gist (ip_range);
