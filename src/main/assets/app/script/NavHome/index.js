// Placeholder page: the app ships its Weex pages under assets/app/; this one stands in for the home page.
