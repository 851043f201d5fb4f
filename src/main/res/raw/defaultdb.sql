-- Bundled database of the default skin: schema and a small sample.
-- DatabaseHelper.createDatabase() runs it one statement at a time: every statement ends
-- with ';' at the end of a line, and lines starting with '--' are skipped.
-- Dates (StartDate, EndDate, PubDate, WeatherItems.Day, CountdownDate) are epoch seconds.
-- DataType values used in ParentType / DataType columns: 2 Event, 3 Item, 4 SubItem,
-- 5 Location, 6 Vendor, 7 VendorItem, 20 Sponsor, 80 List, 124 FeaturedContent.

-- ---------------------------------------------------------------- settings and instances

CREATE TABLE Settings (
	_id INTEGER PRIMARY KEY,
	Name TEXT,
	Value TEXT,
	Type INTEGER
);

CREATE TABLE Instances (
	_id INTEGER PRIMARY KEY,
	Name TEXT,
	Active INTEGER,
	TimeZone TEXT,
	Password TEXT
);

CREATE TABLE Locations (
	_id INTEGER PRIMARY KEY,
	InstanceID INTEGER,
	Name TEXT,
	SortID INTEGER DEFAULT 0
);

CREATE TABLE TimeIntervals (
	_id INTEGER PRIMARY KEY,
	InstanceID INTEGER,
	Name TEXT,
	StartDate INTEGER,
	EndDate INTEGER
);

-- ---------------------------------------------------------------- data types

CREATE TABLE Events (
	_id INTEGER PRIMARY KEY,
	LocationID INTEGER,
	DataTypeIndex INTEGER DEFAULT 0,
	Name TEXT,
	Description TEXT,
	StartDate INTEGER,
	EndDate INTEGER,
	PhoneNumber TEXT,
	TicketUrl TEXT,
	WebsiteUrl TEXT,
	DirectionsUrl TEXT,
	EmbeddedPageUrl TEXT,
	SlideshowFeedId INTEGER DEFAULT 0,
	CustomAtt1 TEXT, CustomAtt2 TEXT, CustomAtt3 TEXT, CustomAtt4 TEXT, CustomAtt5 TEXT,
	CustomAtt6 TEXT, CustomAtt7 TEXT, CustomAtt8 TEXT, CustomAtt9 TEXT, CustomAtt10 TEXT
);

CREATE TABLE Items (
	_id INTEGER PRIMARY KEY,
	InstanceID INTEGER,
	DataTypeIndex INTEGER DEFAULT 0,
	Name TEXT,
	Description TEXT,
	PhoneNumber TEXT,
	TicketUrl TEXT,
	WebsiteUrl TEXT,
	DirectionsUrl TEXT,
	EmbeddedPageUrl TEXT,
	SlideshowFeedId INTEGER DEFAULT 0,
	CustomAtt1 TEXT, CustomAtt2 TEXT, CustomAtt3 TEXT, CustomAtt4 TEXT, CustomAtt5 TEXT,
	CustomAtt6 TEXT, CustomAtt7 TEXT, CustomAtt8 TEXT, CustomAtt9 TEXT, CustomAtt10 TEXT
);

CREATE TABLE SubItems (
	_id INTEGER PRIMARY KEY,
	ItemID INTEGER,
	InstanceID INTEGER,
	DataTypeIndex INTEGER DEFAULT 0,
	Name TEXT,
	Description TEXT,
	PhoneNumber TEXT,
	TicketUrl TEXT,
	WebsiteUrl TEXT,
	DirectionsUrl TEXT,
	EmbeddedPageUrl TEXT,
	SlideshowFeedId INTEGER DEFAULT 0,
	CustomAtt1 TEXT, CustomAtt2 TEXT, CustomAtt3 TEXT, CustomAtt4 TEXT, CustomAtt5 TEXT,
	CustomAtt6 TEXT, CustomAtt7 TEXT, CustomAtt8 TEXT, CustomAtt9 TEXT, CustomAtt10 TEXT
);

CREATE TABLE Vendors (
	_id INTEGER PRIMARY KEY,
	InstanceID INTEGER,
	DataTypeIndex INTEGER DEFAULT 0,
	Name TEXT,
	Description TEXT,
	PhoneNumber TEXT,
	TicketUrl TEXT,
	WebsiteUrl TEXT,
	DirectionsUrl TEXT,
	EmbeddedPageUrl TEXT,
	SlideshowFeedId INTEGER DEFAULT 0,
	CustomAtt1 TEXT, CustomAtt2 TEXT, CustomAtt3 TEXT, CustomAtt4 TEXT, CustomAtt5 TEXT,
	CustomAtt6 TEXT, CustomAtt7 TEXT, CustomAtt8 TEXT, CustomAtt9 TEXT, CustomAtt10 TEXT
);

CREATE TABLE VendorItems (
	_id INTEGER PRIMARY KEY,
	VendorID INTEGER,
	InstanceID INTEGER,
	DataTypeIndex INTEGER DEFAULT 0,
	Name TEXT,
	Description TEXT,
	PhoneNumber TEXT,
	TicketUrl TEXT,
	WebsiteUrl TEXT,
	DirectionsUrl TEXT,
	EmbeddedPageUrl TEXT,
	SlideshowFeedId INTEGER DEFAULT 0,
	CustomAtt1 TEXT, CustomAtt2 TEXT, CustomAtt3 TEXT, CustomAtt4 TEXT, CustomAtt5 TEXT,
	CustomAtt6 TEXT, CustomAtt7 TEXT, CustomAtt8 TEXT, CustomAtt9 TEXT, CustomAtt10 TEXT
);

CREATE TABLE Sponsors (
	_id INTEGER PRIMARY KEY,
	InstanceID INTEGER,
	DataTypeIndex INTEGER DEFAULT 0,
	Name TEXT,
	Description TEXT,
	PhoneNumber TEXT,
	TicketUrl TEXT,
	WebsiteUrl TEXT,
	DirectionsUrl TEXT,
	EmbeddedPageUrl TEXT,
	SlideshowFeedId INTEGER DEFAULT 0,
	CustomAtt1 TEXT, CustomAtt2 TEXT, CustomAtt3 TEXT, CustomAtt4 TEXT, CustomAtt5 TEXT,
	CustomAtt6 TEXT, CustomAtt7 TEXT, CustomAtt8 TEXT, CustomAtt9 TEXT, CustomAtt10 TEXT
);

-- Generic lists: ListNumber picks the list (3 is the trivia quiz: CustomAtt1 question,
-- CustomAtt2-5 answers A-D, CustomAtt6 the right answer 1-4).
CREATE TABLE Lists (
	_id INTEGER PRIMARY KEY,
	InstanceID INTEGER,
	ListNumber INTEGER,
	Name TEXT,
	Description TEXT,
	PhoneNumber TEXT,
	TicketUrl TEXT,
	WebsiteUrl TEXT,
	DirectionsUrl TEXT,
	EmbeddedPageUrl TEXT,
	SlideshowFeedId INTEGER DEFAULT 0,
	CustomAtt1 TEXT, CustomAtt2 TEXT, CustomAtt3 TEXT, CustomAtt4 TEXT, CustomAtt5 TEXT,
	CustomAtt6 TEXT, CustomAtt7 TEXT, CustomAtt8 TEXT, CustomAtt9 TEXT, CustomAtt10 TEXT
);

CREATE TABLE Participants (
	_id INTEGER PRIMARY KEY,
	EventID INTEGER,
	ItemID INTEGER
);

CREATE TABLE Images (
	_id INTEGER PRIMARY KEY,
	FileName TEXT,
	Caption TEXT
);

CREATE TABLE ImageAssociations (
	_id INTEGER PRIMARY KEY,
	ParentID INTEGER,
	ParentType INTEGER,
	ImageID INTEGER,
	IsDefault INTEGER DEFAULT 0,
	SortID INTEGER DEFAULT 0
);

CREATE TABLE Tags (
	_id INTEGER PRIMARY KEY,
	Name TEXT
);

-- SortID groups a tag: 1 sport, 4 gender (the filter dialog), 0 a plain category.
CREATE TABLE TagAssociations (
	_id INTEGER PRIMARY KEY,
	TagID INTEGER,
	ParentID INTEGER,
	ParentType INTEGER,
	SortID INTEGER DEFAULT 0
);

CREATE TABLE Links (
	_id INTEGER PRIMARY KEY,
	ParentID INTEGER,
	ParentType INTEGER,
	Name TEXT,
	URL TEXT,
	SortID INTEGER DEFAULT 0
);

-- ---------------------------------------------------------------- user data

CREATE TABLE UserData (
	_id INTEGER PRIMARY KEY,
	ParentID INTEGER,
	ParentType INTEGER,
	Favorite INTEGER DEFAULT 0,
	Vote INTEGER DEFAULT 0,
	Rating INTEGER DEFAULT 0
);

CREATE TABLE UserDataTotals (
	_id INTEGER PRIMARY KEY,
	ParentID INTEGER,
	ParentType INTEGER,
	TotalFavorites INTEGER DEFAULT 0,
	TotalVotes INTEGER DEFAULT 0,
	AverageRating REAL DEFAULT 0
);

CREATE TABLE Notes (
	_id INTEGER PRIMARY KEY,
	ParentID INTEGER,
	ParentType INTEGER,
	Note TEXT
);

-- ---------------------------------------------------------------- screens and menus

-- Type: -1 submenu, 1 instance picker, 100 default skin, 110 child skin, otherwise an
-- ActivityLauncher code (2 events, 3 items, 6 vendors, 12 event info, 20 sponsors, 80 list,
-- 102 settings, ...). Custom is the launcher's parameter (never NULL).
CREATE TABLE MenuItems (
	_id INTEGER PRIMARY KEY,
	InstanceID INTEGER DEFAULT 0,
	ParentMenuItemID INTEGER DEFAULT 0,
	Name TEXT,
	Type INTEGER,
	Custom TEXT DEFAULT '',
	Image TEXT,
	Active INTEGER DEFAULT 1,
	SortID INTEGER DEFAULT 0
);

-- ControlType is a ViewType value (1 ListItems ... 17 TitleText); Custom names a CustomAttN
-- column that replaces the control's default field.
CREATE TABLE DetailContentControls (
	_id INTEGER PRIMARY KEY,
	DataType INTEGER,
	DataTypeIndex INTEGER DEFAULT 0,
	ControlType INTEGER,
	ControlTypeIndex INTEGER DEFAULT 0,
	Title TEXT,
	Custom TEXT,
	SortID INTEGER DEFAULT 0
);

CREATE TABLE Featured (
	_id INTEGER PRIMARY KEY,
	InstanceID INTEGER DEFAULT 0,
	Name TEXT,
	Description TEXT,
	ParentID INTEGER,
	ParentType INTEGER,
	Custom TEXT DEFAULT '',
	SortID INTEGER DEFAULT 0
);

-- A row with a URL opens it; a row with DetailID 0 and no URL opens its child rows; another
-- DetailID opens the page of that EventInfo row (its child rows).
CREATE TABLE EventInfo (
	_id INTEGER PRIMARY KEY,
	InstanceID INTEGER DEFAULT 0,
	ParentEventInfoID INTEGER DEFAULT 0,
	Name TEXT,
	Description TEXT,
	Image TEXT,
	URL TEXT DEFAULT '',
	DetailID INTEGER DEFAULT 0,
	SortID INTEGER DEFAULT 0
);

CREATE TABLE Ads (
	_id INTEGER PRIMARY KEY,
	InstanceID INTEGER DEFAULT 0,
	Name TEXT,
	Image TEXT,
	URL TEXT,
	Position INTEGER DEFAULT 0
);

CREATE TABLE Assets (
	_id INTEGER PRIMARY KEY,
	Name TEXT,
	FileName TEXT,
	Version INTEGER DEFAULT 0,
	Downloaded INTEGER DEFAULT 0
);

CREATE TABLE WeatherItems (
	_id INTEGER PRIMARY KEY,
	ID INTEGER,
	InstanceID INTEGER,
	Day INTEGER,
	Location TEXT,
	ImageURL TEXT,
	Icon TEXT,
	SkyIcon TEXT,
	TempHigh TEXT,
	TempLow TEXT,
	Precipitation TEXT,
	HeatIndex TEXT,
	WindChill TEXT,
	Summary TEXT,
	Detail TEXT,
	Active INTEGER DEFAULT 1
);

-- ---------------------------------------------------------------- feeds

-- FeedTypes.Type is the ActivityLauncher feed code (8-11).
CREATE TABLE FeedTypes (
	_id INTEGER PRIMARY KEY,
	Name TEXT,
	Type INTEGER,
	SortID INTEGER DEFAULT 0
);

-- Flagged 1: URL answers JSON ({"data":[{"from":{"id"},"name","message",…}]}), not RSS; a
-- Description then keeps only the posts from that user id.
CREATE TABLE Feeds (
	_id INTEGER PRIMARY KEY,
	InstanceID INTEGER DEFAULT 0,
	FeedTypeID INTEGER,
	Name TEXT,
	URL TEXT,
	SortID INTEGER DEFAULT 0,
	Flagged INTEGER DEFAULT 0,
	Description TEXT
);

-- Stories of FeedID 25261 are the news ticker.
CREATE TABLE StoryCache (
	_id INTEGER PRIMARY KEY,
	FeedID INTEGER,
	Title TEXT,
	Description TEXT,
	Link TEXT,
	Image TEXT,
	PubDate INTEGER,
	Source TEXT
);

CREATE TABLE FeedinatorGroups (
	_id INTEGER PRIMARY KEY,
	InstanceID INTEGER DEFAULT 0,
	Name TEXT,
	FilterType INTEGER DEFAULT 0
);

-- Column order matters: FeedinatorFragment unions SELECT * with an 11-column "All" row.
CREATE TABLE FeedinatorFeeds (
	_id INTEGER PRIMARY KEY,
	InstanceID INTEGER DEFAULT 0,
	FeedinatorGroupID INTEGER,
	Name TEXT,
	Description TEXT,
	URL TEXT,
	ActionType INTEGER DEFAULT 0,
	ApiType INTEGER DEFAULT 0,
	DisplayFormat INTEGER DEFAULT 0,
	ShowImage INTEGER DEFAULT 0,
	ShowPostData INTEGER DEFAULT 0
);

-- ---------------------------------------------------------------- scavenger hunt

-- Type 2 is a photo item, any other a status-share item.
CREATE TABLE ScavengerItems (
	_id INTEGER PRIMARY KEY,
	InstanceID INTEGER DEFAULT 0,
	Name TEXT,
	Description TEXT,
	PointValue INTEGER DEFAULT 0,
	Guid TEXT,
	Type INTEGER DEFAULT 1,
	SortID INTEGER DEFAULT 0
);

CREATE TABLE ScavCompletes (
	_id INTEGER PRIMARY KEY,
	ParentID INTEGER
);

-- ---------------------------------------------------------------- maps

CREATE TABLE Maps (
	_id INTEGER PRIMARY KEY,
	Name TEXT,
	FileName TEXT,
	MapType INTEGER DEFAULT 0,
	InitialZoom INTEGER DEFAULT 15,
	CenterButton INTEGER DEFAULT 0,
	LayerButton INTEGER DEFAULT 0,
	FlagButton INTEGER DEFAULT 0,
	SearchButton INTEGER DEFAULT 0,
	CenterLatitude REAL,
	CenterLongitude REAL,
	TopLeftLatitude REAL,
	TopLeftLongitude REAL,
	BottomRightLatitude REAL,
	BottomRightLongitude REAL
);

CREATE TABLE MapLayers (
	_id INTEGER PRIMARY KEY,
	MapID INTEGER,
	Name TEXT,
	Image TEXT,
	InitialZoom INTEGER DEFAULT 15,
	Hidden INTEGER DEFAULT 0,
	SortID INTEGER DEFAULT 0
);

CREATE TABLE MapAnnotations (
	_id INTEGER PRIMARY KEY,
	LayerID INTEGER,
	ParentID INTEGER,
	ParentType INTEGER,
	Name TEXT,
	Image TEXT,
	Latitude REAL,
	Longitude REAL,
	Action INTEGER DEFAULT 0,
	Filter TEXT DEFAULT ''
);

CREATE TABLE MapPins (
	_id INTEGER PRIMARY KEY,
	MapID INTEGER,
	FlagID INTEGER,
	Name TEXT,
	Latitude REAL,
	Longitude REAL
);

-- ================================================================ sample data

-- Type: 1 STRING, 2 NUMBER, 3 FLOAT, 4 DATETIME, 5 LONGSTRING (SettingType).
INSERT INTO Settings (Name, Value, Type) VALUES ('MenuType', '1', 2);
INSERT INTO Settings (Name, Value, Type) VALUES ('AppFlags', '411', 2);
INSERT INTO Settings (Name, Value, Type) VALUES ('EventName', 'Spring Games', 1);
INSERT INTO Settings (Name, Value, Type) VALUES ('CloudDirectory', 'http://localhost:8089/', 1);
INSERT INTO Settings (Name, Value, Type) VALUES ('TickerUrl', 'http://localhost:8089/Feeds/ticker.xml', 1);
INSERT INTO Settings (Name, Value, Type) VALUES ('TermInstance', 'Event', 1);
INSERT INTO Settings (Name, Value, Type) VALUES ('TitleColor', 'FFFFFFFF', 1);
INSERT INTO Settings (Name, Value, Type) VALUES ('TextColor', 'FF202020', 1);
INSERT INTO Settings (Name, Value, Type) VALUES ('ButtonTextColor', 'FFFFFFFF', 1);
INSERT INTO Settings (Name, Value, Type) VALUES ('MenuTextColor', 'FFFFFFFF', 1);
INSERT INTO Settings (Name, Value, Type) VALUES ('MenuCellColor', 'CC1A4E8A', 1);
INSERT INTO Settings (Name, Value, Type) VALUES ('CountdownDate', '1910095200', 4);
INSERT INTO Settings (Name, Value, Type) VALUES ('TermsOfUseURL', 'http://localhost:8089/terms.html', 1);
INSERT INTO Settings (Name, Value, Type) VALUES ('PrivacyPolicyURL', 'http://localhost:8089/privacy.html', 1);
-- Main-screen services. Ads (table Ads, from <CloudDirectory>Ads/ads-<instance>.xml) on the screens
-- of the ScreenType bits (Main 1, ListPages 2): banners on both, the interstitial once on the main
-- screen. The push keys are placeholders for the push stand-in; with both set the main screen asks
-- once (while the skin's PushStatus is 0). The intro (raw intro) is off at start here; the menu
-- row "Intro Video" plays it.
INSERT INTO Settings (Name, Value, Type) VALUES ('AdsEnabledFor', '3', 2);
INSERT INTO Settings (Name, Value, Type) VALUES ('InterstitialsEnabledFor', '1', 2);
INSERT INTO Settings (Name, Value, Type) VALUES ('UrbanAirshipKey', 'placeholder-not-a-key', 1);
INSERT INTO Settings (Name, Value, Type) VALUES ('UrbanAirshipSecret', 'placeholder-not-a-secret', 1);
INSERT INTO Settings (Name, Value, Type) VALUES ('com.dradetia.showIntro', 'false', 1);
-- Story lists and screens: FeedFlags 1 offers the news search; SearchFlags 80 lets a story be
-- shared (16) and swiped to the next one (64); CellTextColor is the text of list rows.
INSERT INTO Settings (Name, Value, Type) VALUES ('FeedFlags', '1', 2);
INSERT INTO Settings (Name, Value, Type) VALUES ('SearchFlags', '80', 2);
INSERT INTO Settings (Name, Value, Type) VALUES ('CellTextColor', 'FF202020', 1);
-- Web sync (sign-in, pull, votes push) and the feedback form: the local server (stubs/localserver).
INSERT INTO Settings (Name, Value, Type) VALUES ('WebSyncLoginUrl', 'http://localhost:8089/', 1);
INSERT INTO Settings (Name, Value, Type) VALUES ('WebSyncUrl', 'http://localhost:8089/', 1);
INSERT INTO Settings (Name, Value, Type) VALUES ('DoStuffAPIKey', 'local-key', 1);
INSERT INTO Settings (Name, Value, Type) VALUES ('FeedbackFormUrl', 'http://localhost:8089/feedback', 1);
-- <prefix>ModuleFlags: search 2, grid in landscape 8, reminders 32 (also the settings screen's
-- toggle), calendar 64, date slider 128, filter 512, time gutter 1024, filter by location 2048
-- and by category 4096.
INSERT INTO Settings (Name, Value, Type) VALUES ('EventModuleFlags', '7914', 2);
-- Detail screens. <prefix>UserDataFlags: favourites 1, their total 2, votes 16, their total 32,
-- ratings 64, average rating 128. <prefix>ItemAction: share 1, tickets 4, web site 8, phone 16,
-- notes 32, directions 64, paging 256 and 512. <prefix>DetailLineN: start date 1, times 2,
-- location 4 (StringUtils.buildDetail).
INSERT INTO Settings (Name, Value, Type) VALUES ('TermEvent', 'Event', 1);
INSERT INTO Settings (Name, Value, Type) VALUES ('TermEventPlural', 'Events', 1);
INSERT INTO Settings (Name, Value, Type) VALUES ('EventUserDataFlags', '243', 2);
INSERT INTO Settings (Name, Value, Type) VALUES ('EventItemAction', '893', 2);
INSERT INTO Settings (Name, Value, Type) VALUES ('EventSocialCaption', 'I am at EVENTNAME at CLIENTEVENTNAME!', 1);
INSERT INTO Settings (Name, Value, Type) VALUES ('GeneralSocialCaption', 'Come to the Spring Games!', 1);
INSERT INTO Settings (Name, Value, Type) VALUES ('EventDetailLine1', '3', 2);
INSERT INTO Settings (Name, Value, Type) VALUES ('EventDetailLine2', '4', 2);
INSERT INTO Settings (Name, Value, Type) VALUES ('DetailTitleTextColor', 'FF1A4E8A', 1);
INSERT INTO Settings (Name, Value, Type) VALUES ('SponsorUserDataFlags', '1', 2);
INSERT INTO Settings (Name, Value, Type) VALUES ('SponsorItemAction', '809', 2);
-- List screens. <prefix>CellFormat: 1 image and one line, 2 image and two, 3 image and three,
-- 6 two lines. <prefix>CellLineNType: 0 name, 16 description, else DetailLine parts. NoRecords*
-- texts: EVENTSTERM stands for TermEventPlural.
INSERT INTO Settings (Name, Value, Type) VALUES ('EventCellFormat', '3', 2);
INSERT INTO Settings (Name, Value, Type) VALUES ('EventCellLine2Type', '4', 2);
INSERT INTO Settings (Name, Value, Type) VALUES ('EventCellLine3Type', '16', 2);
INSERT INTO Settings (Name, Value, Type) VALUES ('NoRecordsEventGeneral', 'No EVENTSTERM to show.', 1);
INSERT INTO Settings (Name, Value, Type) VALUES ('NoRecordsEventFavorite', 'You have not bookmarked any EVENTSTERM yet.', 1);
INSERT INTO Settings (Name, Value, Type) VALUES ('NoRecordsEventSearch', 'No EVENTSTERM match your search.', 1);
-- The empty text of a Feedinator group's list.
INSERT INTO Settings (Name, Value, Type) VALUES ('NoRecordsNewsFeed', 'There is nothing in this feed yet.', 1);
INSERT INTO Settings (Name, Value, Type) VALUES ('ItemModuleFlags', '2', 2);
INSERT INTO Settings (Name, Value, Type) VALUES ('ItemUserDataFlags', '1', 2);
INSERT INTO Settings (Name, Value, Type) VALUES ('ItemCellFormat', '2', 2);
INSERT INTO Settings (Name, Value, Type) VALUES ('ItemCellLine2Type', '16', 2);
INSERT INTO Settings (Name, Value, Type) VALUES ('VendorModuleFlags', '2', 2);
INSERT INTO Settings (Name, Value, Type) VALUES ('VendorCellFormat', '6', 2);
INSERT INTO Settings (Name, Value, Type) VALUES ('VendorCellLine2Type', '16', 2);
INSERT INTO Settings (Name, Value, Type) VALUES ('SponsorModuleFlags', '2', 2);
INSERT INTO Settings (Name, Value, Type) VALUES ('SponsorCellFormat', '1', 2);

INSERT INTO Instances VALUES (1, 'Spring Games', 1, 'America/Chicago', NULL);
INSERT INTO Instances VALUES (2, 'Lakeside Invitational', 1, 'America/New_York', 'lakeside');

INSERT INTO Locations VALUES (1, 1, 'Main Stadium', 1);
INSERT INTO Locations VALUES (2, 1, 'Aquatic Center', 2);
INSERT INTO Locations VALUES (3, 1, 'Field House', 3);
INSERT INTO Locations VALUES (4, 2, 'Lakeside Marina', 1);

-- Days run from 00:00 to 00:00 local time (America/Chicago, UTC-5 in July).
INSERT INTO TimeIntervals VALUES (1, 1, 'Fri', 1910062800, 1910149200);
INSERT INTO TimeIntervals VALUES (2, 1, 'Sat', 1910149200, 1910235600);
INSERT INTO TimeIntervals VALUES (3, 1, 'Sun', 1910235600, 1910322000);
INSERT INTO TimeIntervals VALUES (4, 2, 'Fri', 1910664000, 1910750400);

INSERT INTO Events (_id, LocationID, DataTypeIndex, Name, Description, StartDate, EndDate, PhoneNumber, TicketUrl, WebsiteUrl, DirectionsUrl, EmbeddedPageUrl, CustomAtt1, CustomAtt10)
	VALUES (1, 1, 1, 'Opening Ceremony', 'Parade of teams and the lighting of the flame.', 1910095200, 1910102400, '555-0100', 'http://localhost:8089/tickets.html', 'http://localhost:8089/events/opening.html', 'http://maps.google.com/maps?saddr=Current%20Location&daddr=Main+Stadium', '', 'Free entry', '');
INSERT INTO Events (_id, LocationID, DataTypeIndex, Name, Description, StartDate, EndDate, WebsiteUrl, CustomAtt1, CustomAtt10)
	VALUES (2, 1, 1, '100m Heats', 'First-round heats of the 100 metres.', 1910102400, 1910111400, 'http://localhost:8089/events/100m.html', 'Athletics', 'results/100m.html');
INSERT INTO Events (_id, LocationID, DataTypeIndex, Name, Description, StartDate, EndDate, WebsiteUrl, CustomAtt1)
	VALUES (3, 2, 1, 'Swimming Relays', '4 x 100 m freestyle relay finals.', 1910111400, 1910118600, 'http://localhost:8089/events/relays.html', 'Swimming');
INSERT INTO Events (_id, LocationID, DataTypeIndex, Name, Description, StartDate, EndDate, CustomAtt1)
	VALUES (4, 3, 1, 'Basketball Semifinal', 'City Hoops against the Harbor Hawks.', 1910181600, 1910192400, 'Basketball');
INSERT INTO Events (_id, LocationID, DataTypeIndex, Name, Description, StartDate, EndDate, SlideshowFeedId)
	VALUES (5, 1, 1, 'Closing Ceremony', 'Medal parade and fireworks.', 1910271600, 1910278800, 5);
INSERT INTO Events (_id, LocationID, DataTypeIndex, Name, Description, StartDate, EndDate)
	VALUES (6, 4, 1, 'Lakeside Regatta', 'Sailing races on the lake.', 1910700000, 1910707200);

INSERT INTO Items (_id, InstanceID, DataTypeIndex, Name, Description, WebsiteUrl) VALUES (1, 1, 1, 'North Track Club', 'Sprinters from the north side.', 'http://localhost:8089/teams/north.html');
INSERT INTO Items (_id, InstanceID, DataTypeIndex, Name, Description, WebsiteUrl) VALUES (2, 1, 1, 'Riverside Swim Team', 'Relay champions two years running.', 'http://localhost:8089/teams/riverside.html');
INSERT INTO Items (_id, InstanceID, DataTypeIndex, Name, Description) VALUES (3, 1, 1, 'City Hoops', 'Basketball club founded in 1998.');
INSERT INTO Items (_id, InstanceID, DataTypeIndex, Name, Description) VALUES (4, 2, 1, 'Lake Sailors', 'Local sailing club.');

INSERT INTO SubItems (_id, ItemID, InstanceID, Name, Description) VALUES (1, 2, 1, 'Ana Ruiz', 'Freestyle, anchor leg.');
INSERT INTO SubItems (_id, ItemID, InstanceID, Name, Description) VALUES (2, 2, 1, 'Beth Okafor', 'Freestyle, lead-off leg.');
INSERT INTO SubItems (_id, ItemID, InstanceID, Name, Description) VALUES (3, 3, 1, 'Cal Moore', 'Point guard.');

INSERT INTO Participants VALUES (1, 2, 1);
INSERT INTO Participants VALUES (2, 3, 2);
INSERT INTO Participants VALUES (3, 4, 3);
INSERT INTO Participants VALUES (4, 6, 4);

INSERT INTO Vendors (_id, InstanceID, Name, Description, PhoneNumber) VALUES (1, 1, 'Grill Stand', 'Burgers and hot dogs by gate A.', '555-0110');
INSERT INTO Vendors (_id, InstanceID, Name, Description) VALUES (2, 1, 'Fruit Cart', 'Fresh fruit and juices by the pool.');
INSERT INTO Vendors (_id, InstanceID, Name, Description) VALUES (3, 2, 'Dock Cafe', 'Coffee on the pier.');

INSERT INTO VendorItems (_id, VendorID, InstanceID, Name, Description, CustomAtt1) VALUES (1, 1, 1, 'Veggie Burger', 'Grilled bean patty.', '$6');
INSERT INTO VendorItems (_id, VendorID, InstanceID, Name, Description, CustomAtt1) VALUES (2, 1, 1, 'Lemonade', 'Fresh squeezed.', '$3');
INSERT INTO VendorItems (_id, VendorID, InstanceID, Name, Description, CustomAtt1) VALUES (3, 2, 1, 'Fruit Cup', 'Melon, grapes and berries.', '$4');

INSERT INTO Sponsors (_id, InstanceID, Name, Description, WebsiteUrl, EmbeddedPageUrl) VALUES (1, 1, 'Acme Outfitters', 'Official outfitter of the games.', 'http://localhost:8089/sponsors/acme.html', 'http://localhost:8089/sponsors/acme.html');
INSERT INTO Sponsors (_id, InstanceID, Name, Description) VALUES (2, 1, 'Harbor Bank', 'Proud supporter of local sport.');
INSERT INTO Sponsors (_id, InstanceID, Name, Description) VALUES (3, 1, 'Green Grocers', 'Fresh food for athletes.');

INSERT INTO Lists (_id, InstanceID, ListNumber, Name, Description) VALUES (1, 1, 1, 'When do the gates open?', 'Gates open one hour before the first event.');
INSERT INTO Lists (_id, InstanceID, ListNumber, Name, Description) VALUES (2, 1, 1, 'Is parking free?', 'Yes, in lots B and C.');
INSERT INTO Lists (_id, InstanceID, ListNumber, Name, Description, CustomAtt1, CustomAtt2, CustomAtt3, CustomAtt4, CustomAtt5, CustomAtt6)
	VALUES (3, 1, 3, 'Question 1', '', 'How long is an Olympic pool?', '25 m', '50 m', '100 m', '33 m', '2');
INSERT INTO Lists (_id, InstanceID, ListNumber, Name, Description, CustomAtt1, CustomAtt2, CustomAtt3, CustomAtt4, CustomAtt5, CustomAtt6)
	VALUES (4, 1, 3, 'Question 2', '', 'How many players does a basketball team have on court?', '4', '6', '5', '7', '3');

INSERT INTO Images VALUES (1, 'event_opening.jpg', 'Opening Ceremony');
INSERT INTO Images VALUES (2, 'event_relays.jpg', 'Swimming Relays');
INSERT INTO Images VALUES (3, 'team_riverside.jpg', 'Riverside Swim Team');
INSERT INTO Images VALUES (4, 'sponsor_acme.png', 'Acme Outfitters');
INSERT INTO Images VALUES (5, 'vendor_grill.jpg', 'Grill Stand');
INSERT INTO Images VALUES (6, 'featured_opening.jpg', 'Opening Ceremony');
INSERT INTO Images VALUES (7, 'featured_relays.jpg', 'Swimming Relays');
INSERT INTO Images VALUES (8, 'featured_regatta.jpg', 'Lakeside Regatta');

INSERT INTO ImageAssociations VALUES (1, 1, 2, 1, 1, 0);
INSERT INTO ImageAssociations VALUES (2, 3, 2, 2, 1, 0);
INSERT INTO ImageAssociations VALUES (3, 2, 3, 3, 1, 0);
INSERT INTO ImageAssociations VALUES (4, 1, 20, 4, 1, 0);
INSERT INTO ImageAssociations VALUES (5, 1, 6, 5, 1, 0);
INSERT INTO ImageAssociations VALUES (6, 1, 124, 6, 1, 0);
INSERT INTO ImageAssociations VALUES (7, 2, 124, 7, 1, 0);
INSERT INTO ImageAssociations VALUES (8, 3, 124, 8, 1, 0);

INSERT INTO Tags VALUES (1, 'Gold');
INSERT INTO Tags VALUES (2, 'Silver');
INSERT INTO Tags VALUES (3, 'Athletics');
INSERT INTO Tags VALUES (4, 'Swimming');
INSERT INTO Tags VALUES (5, 'Basketball');
INSERT INTO Tags VALUES (6, 'Men');
INSERT INTO Tags VALUES (7, 'Women');

INSERT INTO TagAssociations VALUES (1, 1, 1, 20, 0);
INSERT INTO TagAssociations VALUES (2, 1, 2, 20, 0);
INSERT INTO TagAssociations VALUES (3, 2, 3, 20, 0);
INSERT INTO TagAssociations VALUES (4, 3, 2, 2, 1);
INSERT INTO TagAssociations VALUES (5, 4, 3, 2, 1);
INSERT INTO TagAssociations VALUES (6, 5, 4, 2, 1);
INSERT INTO TagAssociations VALUES (7, 6, 2, 2, 4);
INSERT INTO TagAssociations VALUES (8, 7, 3, 2, 4);
INSERT INTO TagAssociations VALUES (9, 6, 4, 2, 4);

INSERT INTO Links VALUES (1, 1, 2, 'Buy tickets', 'http://localhost:8089/tickets.html', 1);
INSERT INTO Links VALUES (2, 1, 2, 'Programme', 'http://localhost:8089/programme.html', 2);
INSERT INTO Links VALUES (3, 2, 3, 'Team page', 'http://localhost:8089/teams/riverside.html', 1);
INSERT INTO Links VALUES (4, 1, 20, 'Acme Outfitters shop', 'http://localhost:8089/sponsors/acme.html', 1);

INSERT INTO UserData VALUES (1, 1, 2, 1, 0, 0);
INSERT INTO UserData VALUES (2, 3, 2, 0, 1, 0);
INSERT INTO UserDataTotals VALUES (1, 1, 2, 12, 3, 4.5);
INSERT INTO UserDataTotals VALUES (2, 3, 2, 5, 1, 3.0);
INSERT INTO Notes VALUES (1, 1, 2, 'Meet at gate A.');

INSERT INTO MenuItems VALUES (1, 0, 0, 'Schedule', 2, '', 'menu_schedule.png', 1, 1);
INSERT INTO MenuItems VALUES (2, 0, 0, 'Food and Drink', 6, '', 'menu_vendors.png', 1, 2);
-- The news list: the stories of the news feeds (type 8; 9 to 11 are the social, video and photo
-- feeds).
INSERT INTO MenuItems VALUES (21, 0, 0, 'News', 8, '', 'menu_info.png', 1, 2);
INSERT INTO MenuItems VALUES (3, 0, 0, 'More', -1, '', 'menu_more.png', 1, 3);
INSERT INTO MenuItems VALUES (4, 0, 3, 'Teams', 3, '', 'menu_teams.png', 1, 1);
INSERT INTO MenuItems VALUES (5, 0, 3, 'Sponsors', 20, '', 'menu_sponsors.png', 1, 2);
INSERT INTO MenuItems VALUES (6, 0, 0, 'Visitor Info', 12, '', 'menu_info.png', 1, 4);
INSERT INTO MenuItems VALUES (7, 0, 0, 'Settings', 102, '', 'menu_settings.png', 1, 5);
INSERT INTO MenuItems VALUES (8, 0, 0, 'Change Event', 1, '', 'menu_instance.png', 1, 6);
-- A Custom holding a content: link is dispatched (UriDispatcher): the first path segment is the
-- NavigationTarget (1 List), the JSON after "json=" its parameters.
INSERT INTO MenuItems VALUES (13, 0, 0, 'FAQ', 80, 'content://com.obvavia.fawg/1?json={"datatype":80,"datatypeindex":1}', 'menu_faq.png', 1, 4);
-- Child apps (type 110, Custom = skin name): the skin and its database come from the cloud
-- directory's Skins/<name>_android_<density>.zip. The type 123 row lists the rows beneath it.
INSERT INTO MenuItems VALUES (9, 0, 0, 'Junior Games', 110, 'juniors', 'menu_events.png', 1, 7);
INSERT INTO MenuItems VALUES (10, 0, 0, 'More Events', 123, '', 'menu_events.png', 1, 8);
INSERT INTO MenuItems VALUES (11, 0, 10, 'Junior Games', 110, 'juniors', 'menu_events.png', 1, 1);
INSERT INTO MenuItems VALUES (12, 0, 10, 'Winter Cup', 110, 'wintercup', 'menu_events.png', 1, 2);
-- The Feedinator group 1 (type 132) and the photo feeds (type 11).
INSERT INTO MenuItems VALUES (61, 0, 0, 'Games Media', 132, '1', 'menu_photos.png', 1, 4);
INSERT INTO MenuItems VALUES (62, 0, 0, 'Galleries', 11, '', 'menu_photos.png', 1, 4);
-- The featured list (type 124, table Featured) and the trivia quiz: list 3 through the dispatcher.
INSERT INTO MenuItems VALUES (41, 0, 0, 'Featured', 124, '', 'menu_events.png', 1, 4);
INSERT INTO MenuItems VALUES (42, 0, 0, 'Trivia', 80, 'content://com.obvavia.fawg/1?json={"datatype":80,"datatypeindex":3}', 'menu_faq.png', 1, 4);
-- An HTML page (type 104, Custom = its address), the image browser (125, Custom = a folder of the
-- app's assets/images) and the map (101, Custom = Maps.FileName).
INSERT INTO MenuItems VALUES (31, 0, 0, 'Venue Guide', 104, 'http://localhost:8089/pages/guide.html', 'menu_info.png', 1, 4);
INSERT INTO MenuItems VALUES (32, 0, 0, 'Photos', 125, 'venue', 'menu_photos.png', 1, 4);
INSERT INTO MenuItems VALUES (33, 0, 0, 'Venue Map', 101, 'venue_map', 'menu_map.png', 1, 4);
-- The player (type 112) plays the app's raw intro full screen.
INSERT INTO MenuItems VALUES (34, 0, 0, 'Intro Video', 112, '', 'menu_photos.png', 1, 4);
-- Sharing: 107 shares the setting GeneralSocialCaption, 106 edits and shares a photo.
INSERT INTO MenuItems VALUES (71, 0, 0, 'Share', 107, '', 'menu_info.png', 1, 9);
INSERT INTO MenuItems VALUES (72, 0, 0, 'Photo Share', 106, '', 'menu_photos.png', 1, 9);

-- Event (2) details: title, image, subheading, toolbar, description, teams, links, map.
INSERT INTO DetailContentControls VALUES (1, 2, 0, 17, 0, NULL, NULL, 1);
INSERT INTO DetailContentControls VALUES (2, 2, 0, 16, 0, NULL, NULL, 2);
INSERT INTO DetailContentControls VALUES (3, 2, 0, 12, 0, NULL, NULL, 3);
INSERT INTO DetailContentControls VALUES (4, 2, 0, 13, 0, NULL, NULL, 4);
INSERT INTO DetailContentControls VALUES (5, 2, 0, 11, 0, 'About', NULL, 5);
INSERT INTO DetailContentControls VALUES (6, 2, 0, 1, 0, 'Teams', NULL, 6);
INSERT INTO DetailContentControls VALUES (7, 2, 0, 6, 0, 'Links', NULL, 7);
INSERT INTO DetailContentControls VALUES (8, 2, 0, 10, 0, 'Map', NULL, 8);
-- Item (3) details: title, image, description, events, roster, links.
INSERT INTO DetailContentControls VALUES (9, 3, 0, 17, 0, NULL, NULL, 1);
INSERT INTO DetailContentControls VALUES (10, 3, 0, 16, 0, NULL, NULL, 2);
INSERT INTO DetailContentControls VALUES (11, 3, 0, 11, 0, 'About', NULL, 3);
INSERT INTO DetailContentControls VALUES (12, 3, 0, 4, 0, 'Schedule', NULL, 4);
INSERT INTO DetailContentControls VALUES (13, 3, 0, 3, 0, 'Roster', NULL, 5);
INSERT INTO DetailContentControls VALUES (14, 3, 0, 6, 0, 'Links', NULL, 6);
-- SubItem (4), Vendor (6), VendorItem (7), Sponsor (20) and list 1 (80) details.
INSERT INTO DetailContentControls VALUES (15, 4, 0, 17, 0, NULL, NULL, 1);
INSERT INTO DetailContentControls VALUES (16, 4, 0, 11, 0, NULL, NULL, 2);
INSERT INTO DetailContentControls VALUES (17, 6, 0, 17, 0, NULL, NULL, 1);
INSERT INTO DetailContentControls VALUES (18, 6, 0, 16, 0, NULL, NULL, 2);
INSERT INTO DetailContentControls VALUES (19, 6, 0, 11, 0, 'About', NULL, 3);
INSERT INTO DetailContentControls VALUES (20, 6, 0, 5, 0, 'Menu', NULL, 4);
INSERT INTO DetailContentControls VALUES (21, 7, 0, 17, 0, NULL, NULL, 1);
INSERT INTO DetailContentControls VALUES (22, 7, 0, 11, 0, 'Price', 'CustomAtt1', 2);
INSERT INTO DetailContentControls VALUES (23, 20, 0, 17, 0, NULL, NULL, 1);
INSERT INTO DetailContentControls VALUES (24, 20, 0, 16, 0, NULL, NULL, 2);
INSERT INTO DetailContentControls VALUES (25, 20, 0, 11, 0, 'About', NULL, 3);
INSERT INTO DetailContentControls VALUES (26, 20, 0, 6, 0, 'Links', NULL, 4);
INSERT INTO DetailContentControls VALUES (27, 80, 1, 17, 0, NULL, NULL, 1);
INSERT INTO DetailContentControls VALUES (28, 80, 1, 11, 0, NULL, NULL, 2);
-- Event rating (14) and voting (15) controls, after the map.
INSERT INTO DetailContentControls VALUES (29, 2, 0, 14, 0, 'Rate it', NULL, 9);
INSERT INTO DetailContentControls VALUES (30, 2, 0, 15, 0, 'Vote', NULL, 10);
-- The embedded slideshow (9) of an item with a SlideshowFeedId: the first image of
-- <CloudDirectory>Feeds/Feedinator/-1/<SlideshowFeedId>/feed.json; a tap opens the slideshow.
INSERT INTO DetailContentControls VALUES (41, 2, 0, 9, 0, 'Photos', NULL, 11);
-- Sponsor (20): its embedded web page (8).
INSERT INTO DetailContentControls VALUES (31, 20, 0, 8, 0, 'Shop', NULL, 5);

INSERT INTO Featured VALUES (1, 1, 'Opening Ceremony', 'Friday 9 AM at the Main Stadium', 1, 2, '', 1);
INSERT INTO Featured VALUES (2, 1, 'Swimming Relays', 'Friday evening at the Aquatic Center', 3, 2, '', 2);
INSERT INTO Featured VALUES (3, 2, 'Lakeside Regatta', 'Races start at 10 AM', 6, 2, '', 1);

-- Visitor Info: Getting Here > Parking > Lot B, Lot C; Public Transit opens page 8 (its DetailID),
-- whose rows are the bus times.
INSERT INTO EventInfo VALUES (1, 0, 0, 'Getting Here', 'Directions, parking and transit.', NULL, '', 0, 1);
INSERT INTO EventInfo VALUES (2, 0, 1, 'Parking', 'Parking is free in lots B and C.', NULL, '', 0, 1);
INSERT INTO EventInfo VALUES (3, 0, 1, 'Public Transit', 'Bus 12 stops at the main gate.', NULL, '', 8, 2);
INSERT INTO EventInfo VALUES (4, 1, 0, 'Official Website', 'News and results online.', NULL, 'http://localhost:8089/info.html', 0, 2);
INSERT INTO EventInfo VALUES (5, 2, 0, 'Marina Rules', 'Life jackets are required on the pier.', NULL, '', 0, 2);
INSERT INTO EventInfo VALUES (6, 0, 2, 'Lot B', 'Beside the Main Stadium, open from 7 AM.', NULL, '', 0, 1);
INSERT INTO EventInfo VALUES (7, 0, 2, 'Lot C', 'By the Aquatic Center, with a shuttle every 10 minutes.', NULL, '', 0, 2);
INSERT INTO EventInfo VALUES (8, 0, 3, 'Bus 12', 'Times of the bus to the main gate.', NULL, '', 0, 1);
INSERT INTO EventInfo VALUES (9, 0, 8, 'Weekdays', 'Every 15 minutes from 6 AM.', NULL, '', 0, 1);
INSERT INTO EventInfo VALUES (10, 0, 8, 'Weekends', 'Every 30 minutes from 8 AM.', NULL, '', 0, 2);

-- A stored forecast of two days; FeedTask replaces it with the days of Feeds/weather.xml.
-- Icon names a file of the weather Assets rows: <storage>/weather/<Icon>.png.
INSERT INTO WeatherItems VALUES (1, 1, 1, 1910095200, 'Springfield', '', 'sunny', 'sunny', '84', '66', '10', '86', 'NA', 'Sunny', 'Sunny and warm.', 1);
INSERT INTO WeatherItems VALUES (2, 2, 1, 1910181600, 'Springfield', '', 'cloudy', 'cloudy', '79', '64', '30', '79', 'NA', 'Cloudy', 'Clouds in the afternoon.', 1);

INSERT INTO FeedTypes VALUES (1, 'News', 8, 1);
INSERT INTO FeedTypes VALUES (2, 'Social', 9, 2);
INSERT INTO FeedTypes VALUES (3, 'Photos', 11, 3);

-- The news feeds (RSS and Atom) of the local server (stubs/localserver/files/Feeds).
INSERT INTO Feeds VALUES (1, 0, 1, 'Games News', 'http://localhost:8089/Feeds/news1.xml', 1, 0, NULL);
INSERT INTO Feeds VALUES (3, 0, 1, 'Venue News', 'http://localhost:8089/Feeds/news2.xml', 2, 0, NULL);
INSERT INTO Feeds VALUES (2, 1, 2, 'Fan Posts', 'http://localhost:8089/Feeds/social.xml', 1, 0, NULL);
-- A photo feed (type 11): a tap on a story shows the gallery page it links to as a slideshow.
INSERT INTO Feeds VALUES (4, 0, 3, 'Games Photos', 'http://localhost:8089/Feeds/photos.xml', 1, 0, NULL);

INSERT INTO StoryCache VALUES (1, 1, 'Gates open at 8 AM', 'Arrive early to avoid the queues.', 'http://localhost:8089/news/gates.html', '', 1908198000, '');
INSERT INTO StoryCache VALUES (2, 1, 'New record in the heats', 'A junior sprinter set a meet record.', 'http://localhost:8089/news/record.html', '', 1909137600, '');
INSERT INTO StoryCache VALUES (3, 25261, 'Welcome to the Spring Games', '', 'http://localhost:8089/news/welcome.html', '', 1909137600, '');

-- A Feedinator group (menu row type 132, Custom = the group's _id). FilterType 0 lists the items of
-- <CloudDirectory>Feeds/Feedinator/<group>/feed.json (all feeds) and, picked in the slider bar,
-- of .../<group>/<feed>/feed.json; another FilterType lists the feeds. A feed's URL, when set, is a
-- page shown instead of its items.
INSERT INTO FeedinatorGroups VALUES (1, 0, 'Games Media', 0);
INSERT INTO FeedinatorFeeds VALUES (1, 0, 1, 'Opening Day', 'Photos from opening day.', '', 1, 0, 0, 1, 0);
INSERT INTO FeedinatorFeeds VALUES (2, 0, 1, 'Pool Side', 'Photos from the relays.', '', 1, 0, 0, 1, 0);

INSERT INTO ScavengerItems VALUES (1, 1, 'Find the mascot', 'Take a photo with the games mascot.', 10, '6f1c2a9e-0001', 2, 1);
INSERT INTO ScavengerItems VALUES (2, 1, 'Visit the Aquatic Center', 'Scan the code at the pool entrance.', 5, '6f1c2a9e-0002', 1, 2);
INSERT INTO ScavengerItems VALUES (3, 1, 'Cheer at the final', 'Share that you are at the basketball final.', 1, '6f1c2a9e-0003', 1, 3);
-- The hunt (menu type 118): an item is found by scanning the code that holds its Guid (pictures
-- of the sample codes: src/test/resources/codes/). ScavengerThreshold is the goal (0: every point);
-- ScavengerSubmitEmail receives the registrations and winners' entries.
INSERT INTO MenuItems VALUES (51, 0, 0, 'Scavenger Hunt', 118, '', 'menu_info.png', 1, 4);
INSERT INTO Settings (Name, Value, Type) VALUES ('ScavengerThreshold', '15', 2);
INSERT INTO Settings (Name, Value, Type) VALUES ('ScavengerSubmitEmail', 'hunt@example.com', 1);
INSERT INTO Settings (Name, Value, Type) VALUES ('ScavengerInstructions', 'Each item of the hunt has a code at its place. Open the item, tap Scan and take a picture of the code to collect its points.', 5);
INSERT INTO Settings (Name, Value, Type) VALUES ('ScavengerPrizes', 'Everyone who reaches the goal wins a Spring Games cap.', 5);
INSERT INTO Settings (Name, Value, Type) VALUES ('ScavengerRules', 'One entry per person. The hunt ends when the games close.', 5);
INSERT INTO Settings (Name, Value, Type) VALUES ('ScavengerPrivacy', 'Your name, e-mail and phone are used only to reach the winners.', 5);
INSERT INTO Settings (Name, Value, Type) VALUES ('ScavSocialCaption', 'I am on the scavenger hunt at Spring Games!', 1);

-- The map page is the asset maps/venue_map/venue_map.html (table Assets); its annotations' Action is
-- the map action code (1 events at a location, 4 a vendor's detail), Filter the id it takes.
INSERT INTO Maps VALUES (1, 'Venue Map', 'venue_map', 0, 15, 1, 1, 1, 1, 41.8800, -87.6300, 41.8900, -87.6450, 41.8700, -87.6150);
INSERT INTO MapLayers VALUES (1, 1, 'Venues', 'layer_venues.png', 15, 0, 1);
INSERT INTO MapLayers VALUES (2, 1, 'Food', 'layer_food.png', 16, 1, 2);
INSERT INTO MapAnnotations VALUES (1, 1, 1, 5, 'Main Stadium', 'pin_venue.png', 41.8810, -87.6320, 1, '1');
INSERT INTO MapAnnotations VALUES (2, 1, 2, 5, 'Aquatic Center', 'pin_venue.png', 41.8790, -87.6280, 1, '2');
INSERT INTO MapAnnotations VALUES (3, 1, 3, 5, 'Field House', 'pin_venue.png', 41.8770, -87.6250, 1, '3');
INSERT INTO MapAnnotations VALUES (4, 2, 1, 6, 'Grill Stand', 'pin_food.png', 41.8805, -87.6310, 4, '1');
INSERT INTO MapPins VALUES (1, 1, 1, 'My seat', 41.8812, -87.6318);

-- Ads and Assets are refreshed from the cloud directory; an asset whose Downloaded is below its
-- Version is fetched again.
INSERT INTO Ads VALUES (1, 1, 'Shop at Acme Outfitters', 'acme_banner.png', 'http://localhost:8089/sponsors/acme.html', 0);
INSERT INTO Assets VALUES (1, 'Venue map', 'venue_map.png', 1, 1);
-- The weather icons, not yet fetched: CloudSyncTask saves them as <storage>/weather/<Icon>.png.
INSERT INTO Assets VALUES (2, 'Weather: sunny', 'weather/sunny.png', 1, 0);
INSERT INTO Assets VALUES (3, 'Weather: cloudy', 'weather/cloudy.png', 1, 0);
INSERT INTO Assets VALUES (4, 'Weather: rain', 'weather/rain.png', 1, 0);
-- The map page of Maps.FileName venue_map with its images; MapView shows it once the flag file,
-- fetched last, is there.
INSERT INTO Assets VALUES (5, 'Venue map page', 'maps/venue_map/venue_map.html', 1, 0);
INSERT INTO Assets VALUES (6, 'Venue map layer', 'maps/venue_map/layer_venues.png', 1, 0);
INSERT INTO Assets VALUES (7, 'Food layer', 'maps/venue_map/layer_food.png', 1, 0);
INSERT INTO Assets VALUES (8, 'Venue pin', 'maps/venue_map/pin_venue.png', 1, 0);
INSERT INTO Assets VALUES (9, 'Food pin', 'maps/venue_map/pin_food.png', 1, 0);
INSERT INTO Assets VALUES (10, 'Venue map complete', 'maps/venue_map/.venue_map_completed', 1, 0);
