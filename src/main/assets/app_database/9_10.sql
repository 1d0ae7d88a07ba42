-- Selected and empty palettes
ALTER TABLE PaletteTable ADD COLUMN selected INTEGER;
ALTER TABLE PaletteTable ADD COLUMN is_empty INTEGER;
-- Draft ratio and frames
ALTER TABLE DraftTemplateTable ADD COLUMN templateRatio TEXT;
ALTER TABLE DraftTemplateTable ADD COLUMN frames TEXT;
