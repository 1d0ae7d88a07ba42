-- Template updates, locks and orientation
ALTER TABLE TemplateTable ADD COLUMN updateAvailable INTEGER;
ALTER TABLE TemplateTable ADD COLUMN lock INTEGER;
ALTER TABLE TemplateTable ADD COLUMN portrait INTEGER;
