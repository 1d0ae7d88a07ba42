-- Selected and empty palettes
ALTER TABLE PaletteTable ADD COLUMN selected INTEGER;
ALTER TABLE PaletteTable ADD COLUMN is_empty INTEGER;
