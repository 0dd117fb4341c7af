-- Schema and seed rows of assets/data.sdb. Titles of system rows are string resource names (res/values/strings_data.xml).
-- Dates and times are epoch milliseconds. Columns compared with bound values are INTEGER.

-- Settings: one row per user; UserID 0 is the pre-login row, inserted by AppSettings on first load.
CREATE TABLE Settings (UserID INTEGER, ReshapeMode INTEGER, Language TEXT, CalendarType TEXT, FontName TEXT, FontSize INTEGER);

-- Users and children (GenederID 0 male, 1 female; WorkDays like ",0,2,4,"). No rows: first start has no user.
CREATE TABLE [User] (ID INTEGER PRIMARY KEY AUTOINCREMENT, UserName TEXT, GenederID INTEGER, BirthDate INTEGER, WorkDays TEXT, Password TEXT);
CREATE TABLE Child (ID INTEGER PRIMARY KEY AUTOINCREMENT, UserID INTEGER, ChildName TEXT, GenederID INTEGER, BirthDate INTEGER, WorkDays TEXT);

-- Events
CREATE TABLE EventType (ID INTEGER PRIMARY KEY AUTOINCREMENT, Title TEXT, IsSystem INTEGER, IsVisible INTEGER);
CREATE TABLE IntervalType (ID INTEGER PRIMARY KEY AUTOINCREMENT, Title TEXT);
CREATE TABLE Event (ID INTEGER PRIMARY KEY AUTOINCREMENT, Title TEXT, DateTime INTEGER, EventTypeID INTEGER, RegularEventID INTEGER, UserID INTEGER, ChildID INTEGER, Note TEXT, WeekDay INTEGER);
CREATE TABLE RegularEvent (ID INTEGER PRIMARY KEY AUTOINCREMENT, Title TEXT, StartDateTime INTEGER, EndDateTime INTEGER, EventTypeID INTEGER, IntervalTypeID INTEGER, Interval INTEGER, UserID INTEGER, ChildID INTEGER, Enabled INTEGER, Note TEXT);
CREATE TABLE Notification (ID INTEGER PRIMARY KEY AUTOINCREMENT, EventID INTEGER, RegularEventID INTEGER, DateTime INTEGER, RemindDateTime INTEGER, IsSystem INTEGER, IsDone INTEGER, TimeDif INTEGER, DifUnitID INTEGER, ReminderTypeID INTEGER, Time INTEGER, IsDefault INTEGER, DefaultNotificationID INTEGER);

-- Clothing
CREATE TABLE ClothingState (ID INTEGER PRIMARY KEY AUTOINCREMENT, Title TEXT);
CREATE TABLE ClothingType (ID INTEGER PRIMARY KEY AUTOINCREMENT, Title TEXT, GenederID INTEGER);
CREATE TABLE DetailType (ID INTEGER PRIMARY KEY AUTOINCREMENT, Title TEXT);
CREATE TABLE ClothingTypeDetail (ID INTEGER PRIMARY KEY AUTOINCREMENT, ClothingTypeID INTEGER, DetailTypeID INTEGER, Title TEXT, IsBase INTEGER, IsDefault INTEGER, IsIcon INTEGER);
CREATE TABLE Clothing (ID INTEGER PRIMARY KEY AUTOINCREMENT, Title TEXT, RGBColor INTEGER, ClothingStateID INTEGER, ClothingTypeID INTEGER, ImagedClothing INTEGER, UserID INTEGER, ChildID INTEGER);
CREATE TABLE ClothingDetail (ID INTEGER PRIMARY KEY AUTOINCREMENT, ClothingID INTEGER, ClothingTypeDetailID INTEGER);
CREATE TABLE ClothingColor (ID INTEGER PRIMARY KEY AUTOINCREMENT, ClothingID INTEGER, ColorTag TEXT, ColorCode TEXT);
CREATE TABLE Tag (ID INTEGER PRIMARY KEY AUTOINCREMENT, Title TEXT, ParentTagID INTEGER);
CREATE TABLE ClothingTypeTag (ID INTEGER PRIMARY KEY AUTOINCREMENT, ClothingTypeID INTEGER, TagID INTEGER);
CREATE TABLE ClothingTag (ID INTEGER PRIMARY KEY AUTOINCREMENT, ClothingID INTEGER, TagID INTEGER);

-- Clothing sets and the events they were worn at
CREATE TABLE ClothingSet (ID INTEGER PRIMARY KEY AUTOINCREMENT, Title TEXT);
CREATE TABLE ClothingSetDetail (ID INTEGER PRIMARY KEY AUTOINCREMENT, ClothingSetID INTEGER, ClothingID INTEGER);
CREATE TABLE ClothingSetEvent (ID INTEGER PRIMARY KEY AUTOINCREMENT, ClothingSetID INTEGER, EventID INTEGER);

-- Seed: system event types, all visible
INSERT INTO EventType (ID, Title, IsSystem, IsVisible) VALUES
 (1, 'EventTypeWork', 1, 1),
 (2, 'EventTypeSchool', 1, 1),
 (3, 'EventTypeParty', 1, 1),
 (4, 'EventTypeSport', 1, 1),
 (5, 'EventTypeTravel', 1, 1),
 (6, 'EventTypeOther', 1, 1);

-- Interval types: 0 one-off, 1 daily, 2 every 2 days, 3 weekly, 4 bi-weekly, 5 monthly, 6 every N days, 7 work days
INSERT INTO IntervalType (ID, Title) VALUES
 (0, 'IntervalOnce'),
 (1, 'IntervalDaily'),
 (2, 'IntervalEveryTwoDays'),
 (3, 'IntervalWeekly'),
 (4, 'IntervalBiWeekly'),
 (5, 'IntervalMonthly'),
 (6, 'IntervalCustom'),
 (7, 'IntervalWorkDays');

-- Clothing states: 1 ready, 2 wash, 3 iron, 4 laundry, 5 repair, 6 unusable
INSERT INTO ClothingState (ID, Title) VALUES
 (1, 'StateReady'),
 (2, 'StateWash'),
 (3, 'StateIron'),
 (4, 'StateLaundry'),
 (5, 'StateRepair'),
 (6, 'StateUnusable');

-- One clothing type per gender
INSERT INTO ClothingType (ID, Title, GenederID) VALUES
 (1, 'ClothingTypeShirt', 0),
 (2, 'ClothingTypeBlouse', 1);

-- Detail types: the title is also the placeholder {Title} in the base SVG
INSERT INTO DetailType (ID, Title) VALUES
 (1, 'DetailBody'),
 (2, 'DetailSleeve');

-- Parts; the SVG of part ID n is res/raw/c<n>.svg
INSERT INTO ClothingTypeDetail (ID, ClothingTypeID, DetailTypeID, Title, IsBase, IsDefault, IsIcon) VALUES
 (1, 1, 1, 'PartShirtBody', 1, 1, 0),
 (2, 1, 2, 'PartLongSleeve', 0, 1, 1),
 (3, 1, 2, 'PartShortSleeve', 0, 0, 0),
 (4, 2, 1, 'PartBlouseBody', 1, 1, 0),
 (5, 2, 2, 'PartLongSleeve', 0, 1, 1),
 (6, 2, 2, 'PartShortSleeve', 0, 0, 0);

-- Tag tree: groups 1 body parts, 8 seasons, 13 other (ParentTagID 0)
INSERT INTO Tag (ID, Title, ParentTagID) VALUES
 (1, 'TagBodyParts', 0),
 (2, 'TagHead', 1),
 (3, 'TagUpperBody', 1),
 (4, 'TagLowerBody', 1),
 (5, 'TagFullBody', 1),
 (6, 'TagHands', 1),
 (7, 'TagFeet', 1),
 (8, 'TagSeasons', 0),
 (9, 'TagSpring', 8),
 (10, 'TagSummer', 8),
 (11, 'TagAutumn', 8),
 (12, 'TagWinter', 8),
 (13, 'TagOther', 0),
 (14, 'TagFormal', 13),
 (15, 'TagCasual', 13),
 (16, 'TagSportWear', 13),
 (17, 'TagHomeWear', 13);

-- Body parts of each clothing type
INSERT INTO ClothingTypeTag (ClothingTypeID, TagID) VALUES
 (1, 3),
 (2, 3);
