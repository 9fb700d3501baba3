-- Full text search tables of the C++ application: names of the organizations and the streets.
CREATE VIRTUAL TABLE organization_fts USING fts4(name);
INSERT INTO organization_fts (docid, name)
    SELECT o.id, a.name FROM organization o JOIN abstractorganization a ON a.id = o.abstractorganization_id;
CREATE VIRTUAL TABLE street_fts USING fts4(name);
INSERT INTO street_fts (docid, name) SELECT id, name FROM geoobject WHERE dtype = 'Street';
