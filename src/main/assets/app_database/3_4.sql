-- Paid templates
ALTER TABLE TemplateTable ADD COLUMN paid INTEGER;
ALTER TABLE TemplateTable ADD COLUMN pro INTEGER;
ALTER TABLE TemplateTable ADD COLUMN paid_at TEXT;
