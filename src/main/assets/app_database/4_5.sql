-- Brand kit: colour palettes
CREATE TABLE IF NOT EXISTS PaletteTable (id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT, palette_order INTEGER);
CREATE TABLE IF NOT EXISTS PaletteColorTable (id INTEGER PRIMARY KEY AUTOINCREMENT, palette_id INTEGER, color_name TEXT);
