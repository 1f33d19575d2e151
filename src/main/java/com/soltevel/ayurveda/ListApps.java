/*
 * Shows a catalogue of apps grouped into categories: a spinner picks a category, a list below
 * shows titles with logos, and tapping a row opens that app's store page. onCreate first fills the
 * spinner through updateCountryPreference, using the user's country. It then calls updateAdapter,
 * which builds the list for a category label and installs a click handler that maps the tapped row
 * back to a package name. Each category is three parallel arrays (titles, package names, drawable
 * ids) read at the same row position. Labels are compared by substring, so the label strings are
 * also the keys that tie spinner entries to arrays.
 */
package com.soltevel.ayurveda;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Spinner;

public class ListApps extends Activity {
	
	/**
	 * Tag for the Log.v calls in this activity; verbose messages appear only when verbose logging
	 * is shown for this tag.
	 */
	public String LOG_TAG="ListApps";
	
	/**
	 * Category labels serve twice, as spinner text and as keys. updateAdapter and its click
	 * handler test the selected label with contains(), so no label may contain another as a
	 * substring, or the earlier branch would capture it.
	 */
	public static final String CAT_BIO = "Biology Related";
	public static final String CAT_SCIENCE = "Science & Medical";
	public static final String CAT_COMP = "Computers & Electronics";
	public static final String CAT_ENGG = "Engineering - General";
	public static final String CAT_SCHOOL = "School (International)";
	public static final String CAT_EBOOK = "E-Books";
	
	/**
	 * Only the India branch of updateCountryPreference offers the NCERT, exams and India GK
	 * labels, while World GK appears in every list it builds.
	 */
	public static final String CAT_INDIA_NCERT = "India NCERT Syllabus";
	public static final String CAT_INDIA_EXAMS = "India Exams";
	public static final String CAT_WORLD_GK = "World GK, Logical";
	public static final String CAT_INDIA_GK = "India GK";
	
	public static final String CAT_INDIA_TRAVEL = "India Travel";
	public static final String CAT_INDIA_REGIONAL = "India Regional Exams";
	
	/**
	 * Country-specific labels; each is added to the spinner only by the branch for the matching
	 * country.
	 */
	public static final String PAKISTAN_APPS = "Pakistan Apps";
	public static final String NIGERIA_APPS = "Nigeria Apps";
	public static final String US_APPS = "US Apps";
	public static final String UK_APPS = "UK Apps";
	
	/**
	 * Row i of the India GK list shows AppTitle_IND[i] with AppLogo_IND[i], and a tap opens
	 * AppLink_IND[i]. The three arrays must therefore keep the same length and order; all three
	 * hold 7 entries.
	 */
	public static  String [] AppTitle_IND = new String [] { 
		"Current Affairs (India)",
		"India GK Quiz", 
		"Indian History (eBook, Quiz)",
		"Indian Geography (eBook, Quiz)",
		"Indian Polity (eBook, Quiz)",
		"India Economics Quiz",
		"Income Tax (India)",
	}; 
	
	/**
	 * Package ids that showPlayStore_App appends to the store URIs; a tap on row 0 opens the
	 * details page for the first id here.
	 */
	public static  String [] AppLink_IND = new String [] { 
							  "com.soltevel.current_affairs",
							  "com.soltevel.indiagk",
							  "com.soltevel.indiahistory",
							  "com.soltevel.indiageography",
							  "com.soltevel.indianpolity",
							  "com.soltevel.indiaeconomics",
							  "com.soltevel.income_tax",
		}; 
	
	/**
	 * Five World GK titles, matched one-to-one by index with AppLink_WORLD and AppLogo_WORLD.
	 */
	public static  String [] AppTitle_WORLD = new String [] { 
		  "World History Events (eBook, Quiz)" ,
		 "World Geography (eBook, Quiz)",
		  "Analogy Quiz", 
		  "Logical Reasoning Quiz" ,
		  "Business Communication"
		}; 
	
	public static  String [] AppLink_WORLD = new String [] { 
							 "com.soltevel.worldhistory" ,
							  "com.soltevel.worldgeography",
							  "com.soltevel.analogy",
							 "com.soltevel.logical_reasoning",
							 "com.soltevel.business_comm"
			}; 
	
	
	/**
	 * Six e-book titles paired by index with AppLink_EBOOK and AppLogo_EBOOK. Text is shown
	 * exactly as written, including any leading space.
	 */
	public static  String [] AppTitle_EBOOK = new String [] { 
		"Vastu", 
		" Beauty tips",
		"Parenting", 
		"Yoga",
		"Ayurveda", 
		"Pregnancy"
	};
	
	public static  String [] AppLink_EBOOK = new String [] { 
		"com.soltevel.vastu",
		"com.soltevel.beauty_tips",
		"com.soltevel.parenting",
		"com.soltevel.yoga",
		"com.soltevel.ayurveda",
		"com.soltevel.pregnancy"
	};
	
	/**
	 * Seventeen exam titles. Blank lines inside the initializer only group entries and create no
	 * elements, so index 13 is the MER entry in all three exam arrays (RRB is 0, RBI is 12).
	 */
	public static  String [] AppTitle_INDIA_EXAMS = new String [] { 
			
			"RRB Railways Exam (India)", 
			
			"UPSC/CSAT Exam (India)",
			 "NDA Exam (India)",
			  "AFCAT Airforce Exam",
			  "CDS Exam",
			  "CTET Teachers Training",
			  "IBPS Bank Exam",
			  "Postal Entrance Exam",
			  "SSC-CGL Exam",
			  "MAT Exam",
			  "ACIO Exam",
			  "CAPF Exam",
			  "RBI Bank Exam",
			  
			 "MER Exam",
			 "NER Exam",
			 "CISF Exam",
			
			 "UGC NET Exam"
			
			};
			
		/**
		 * Same order as AppTitle_INDIA_EXAMS, so position 1 opens the UPSC entry. Ids with a
		 * different prefix are passed through unchanged, because only the string goes into the
		 * URI.
		 */
		public static  String [] AppLink_INDIA_EXAMS = new String [] { 
				
			      "com.soltevel.rrb", 
				
				  "com.tabexam.upscfree",
				  "com.soltevel.nda",
				  "com.soltevel.afcat",
				  "com.soltevel.cds",
				  "com.soltevel.ctet",
				  "com.soltevel.bankquiz",
				  "com.soltevel.postal_entrance",
				  "com.soltevel.ssc_cgl",
				  "com.soltevel.mat",
				  "com.soltevel.acio",
				  "com.soltevel.capf",
				  "com.soltevel.rbi",
				  
				  "com.soltevel.mer",
				  "com.soltevel.ner",
				  "com.soltevel.cisf",
				 
				  "com.soltevel.ugcnet"
				};
				
	
	/**
	 * Twelve Biology titles. CAT_BIO is the first label tested, so this list wins whenever the
	 * selected label contains it.
	 */
	public static  String [] AppTitle_BIO = new String [] { 
			"Biology eBook & Quiz", 
			"Human Anatomy and Physiology", 
			"Microbiology",
			"Clinical Studies",	
			"Molecular Biology",
			"Life Science",
			"Enzyme Technology",
			"Vector Biology",
			"Cell Biology",
			"Bio Informatics",
			"Biochemistry",
			"Cytogenetics"
			};
		
		public static  String [] AppLink_BIO = new String [] { 
			"com.soltevel.biology", 
			"com.soltevel.human_anatomy", 
			"com.soltevel.microbiology",
			"com.soltevel.clinical",
			"com.soltevel.molecular_bio",	
			"com.soltevel.life_science",	
			"com.soltevel.enzyme_tech",
			"com.soltevel.vector_bio",
			"com.soltevel.cell_biology",
			"com.soltevel.bioinformatics",
			"com.soltevel.biochemistry",	
			"com.soltevel.cytogenetics"	
			};
	
	/**
	 * Eleven science titles. The last entry repeats a Biology title and link, so the same store
	 * page is reachable from both categories.
	 */
	public static  String [] AppTitle_SCI = new String [] { 
		"Physics eBook & Quiz", 
		"Chemistry eBook & Quiz", 
		"Medical Quiz",
		"Dentistry",	
		"Physiotherapy Quiz",
		"Agriculture Quiz",
		"Psychology Quiz",
		"Pharmacology Quiz",
		"Medical NEET Exam",
		"Medical MCAT Exam",	
		"Clinical Studies"
		};
	
	public static  String [] AppLink_SCI = new String [] { 
		"com.soltevel.physics", 
		"com.soltevel.chemistry_quiz", 
		"com.soltevel.medical",
		"com.soltevel.dentistry",	
		"com.soltevel.physiotherapy",
		"com.soltevel.agriculture",
		"com.soltevel.psychology",
		"com.soltevel.pharma",
		"com.soltevel.neet",	
		"com.soltevel.mcat",	
		"com.soltevel.clinical"
		};
	
	/**
	 * Fourteen computer titles, paired by index with AppLink_COMP and AppLogo_COMP.
	 */
	public static  String [] AppTitle_COMP = new String [] { 
		"Artificial Intelligence (AI)", 
		"Cloud Computing", 
		"Computer Graphics",
		"Cyber Security",	
		"Data Science",
		"DBMS Quiz",
		"Digital Communications",
		"Digital Image Processing",
		"Digital Signal Processing",
		"Embedded System",
		
		"Linear Integrated Circuits",
		"Microwave Engineering",
		"Microprocessors",
		"IOT (Internet of Things)"
		};
	
	public static  String [] AppLink_COMP = new String [] { 
		"com.soltevel.ai", 
		"com.soltevel.cloud_computing", 
		"com.soltevel.computer_graphics",
		"com.soltevel.cyber_security",	
		"com.soltevel.data_science",
		"com.soltevel.dbms",
		"com.soltevel.digital_comm",
		"com.soltevel.dip",
		"com.soltevel.dsp",
		"com.soltevel.embed",
		
		"com.soltevel.linear_ic",
		"com.soltevel.microwave",
		"com.soltevel.mp",
		"com.soltevel.iot"
		};
	
	/**
	 * Fifteen engineering titles; index 8 pairs with the metrology link and logo, so a reorder
	 * here must be repeated in both other arrays.
	 */
	public static  String [] AppTitle_ENGG = new String [] { 
		"Engineering Entrance Exam", 
		"Electrical Engineering Quiz", 
		"Civil Engineering Quiz",
		"Automobile Engineering",	
		"Avionics Quiz",
		"Environmental Engineering",
		"Genetic Engineering",
		"Geology",
		"Meterology",
		"Mechatronics",
		
		"Control System",
		"Thermodynamics",
		"Total Quality Management",
		"Engineering Physics",
		"Engineering Chemistry"
		};
	
	public static  String [] AppLink_ENGG = new String [] { 
		"com.soltevel.kcet", 
		"com.soltevel.electric", 
		"com.soltevel.civil",
		"com.soltevel.automobile",	
		"com.soltevel.avionics",
		"com.soltevel.environment",
		"com.soltevel.genetic",
		"com.soltevel.geology",
		"com.soltevel.engg_metrology",
		"com.soltevel.mechatronics",
		
		"com.soltevel.controlsys",
		"com.soltevel.thermo",
		"com.soltevel.tqm",
		"com.soltevel.engg_phy",
		"com.soltevel.engg_chem"
		};
	
	/**
	 * The country lists hold one entry each, so the only position a tap can give is 0.
	 */
	public static  String [] AppTitle_PAKISTAN = new String[] { 
			  "MDCAT Medical Entrance",
	  }; 
			  
			 public static  String [] AppLink_PAKISTAN = new String[] { 
							  "com.soltevel.mdcat",
					  }; 
	
	public static  String [] AppTitle_US = new String[] { 
			  "US History",
	  }; 
			  
			 public static  String [] AppLink_US = new String[] { 
							  "com.soltevel.ushistory",
					  };
			 
			 public static  String [] AppTitle_UK = new String[] { 
					  "UK History",
			  }; 
					  
					 public static  String [] AppLink_UK = new String[] { 
									  "com.soltevel.ukhistory",
							  };
					 
				public static  String [] AppTitle_NIGERIA = new String[] { 
									  "Nigerian History",
							  }; 
							  
							 public static  String [] AppLink_NIGERIA = new String[] { 
											  "com.soltevel.nigerianhistory",
									  };
									  
		/**
		 * The MLANG and TRAVEL title, link and logo arrays hold no entries. updateAdapter pairs
		 * them with the regional and travel labels, and the three arrays of each set stay equal in
		 * length at zero.
		 */
		public static  String [] AppTitle_MLANG = new String[] { 
				  }; 
						  
	public static  String [] AppLink_MLANG = new String[] { 
								  }; 
								  
			public static  String [] AppTitle_TRAVEL = new String[] { 
									  }; 
												  
								 public static  String [] AppLink_TRAVEL = new String[] { 
															  }; 
						  
						  /**
						   * Ten grades, 1 to 10, so index i holds grade i+1 in the titles, links
						   * and logos alike. The trailing comma is allowed in Java array
						   * initializers and adds no element.
						   */
						  public static  String [] AppTitle_NCERT = new String [] { 
								  "NCERT/CBSE Grade 1",
								  "NCERT/CBSE Grade 2",
								  "NCERT/CBSE Grade 3",
								  "NCERT/CBSE Grade 4",
								  "NCERT/CBSE Grade 5",
								  "NCERT/CBSE Grade 6",
								  "NCERT/CBSE Grade 7",
								  "NCERT/CBSE Grade 8", 
								  "NCERT/CBSE Grade 9",
								  "NCERT/CBSE Grade 10",
								  
						}; 
							  
						 public static  String [] AppLink_NCERT = new String [] { 
										  "com.soltevel.ncert1",
										  "com.soltevel.ncert2",
										  "com.soltevel.ncert3",
										  "com.soltevel.ncert4",
										  "com.soltevel.ncert5",
										  "com.soltevel.ncert6",
										  "com.soltevel.ncert7",
										  "com.soltevel.ncert8",
										  "com.soltevel.ncert9",						  
										  "com.soltevel.ncert10",
										  
								  }; 
		/**
		 * There are 25 entries. NSO skips grade 7, and IEO and NCO stop at grade 6. The link and
		 * logo arrays follow the same gaps.
		 */
		public static  String [] AppTitle_SCH = new String [] { 
								  
								  "IMO Maths Olympiad Grade 1",
								  "IMO Maths Olympiad Grade 2",
								  "IMO Maths Olympiad Grade 3",
								  "IMO Maths Olympiad Grade 4",
								  "IMO Maths Olympiad Grade 5",
								  "IMO Maths Olympiad Grade 6",
								  "IMO Maths Olympiad Grade 7",
								  "IMO Maths Olympiad Grade 8",
								  
								  "NSO Science Olympiad Grade 2",
								  "NSO Science Olympiad Grade 3",
								  "NSO Science Olympiad Grade 4",
								  "NSO Science Olympiad Grade 5",
								  "NSO Science Olympiad Grade 6",
								  "NSO Science Olympiad Grade 8",
								  
								  "IEO English Olympiad Grade 2",
								  "IEO English Olympiad Grade 3",
								  "IEO English Olympiad Grade 4",
								  "IEO English Olympiad Grade 5",
								  "IEO English Olympiad Grade 6",
								  
								  "NCO Cyber Olympiad Grade 2",
								  "NCO Cyber Olympiad Grade 3",
								  "NCO Cyber Olympiad Grade 4",
								  "NCO Cyber Olympiad Grade 5",
								  "NCO Cyber Olympiad Grade 6",
								  
								  "NTSE National Talent Search Exam Grade 10"
		}; 
									  
		/**
		 * Links follow the gaps described on AppTitle_SCH. After the eight IMO grades, index 8 is
		 * NSO grade 2 and index 13 is NSO grade 8. IEO takes 14 to 18, NCO 19 to 23, and NTSE is
		 * index 24.
		 */
		public static  String [] AppLink_SCH = new String [] { 
												  "com.tabexam.imo1",
												  "com.tabexam.imo2",
												  "com.tabexam.imo_new3",
												  "com.tabexam.imo4",
												  "com.tabexam.imo5",
												  "com.tabexam.imo6free",
												  "com.tabexam.imo7",
												  "com.tabexam.imo8",
												 
												  "com.tabexam.nso2",
												  "com.tabexam.nso3",
												  "com.tabexam.nso4",
												  "com.tabexam.nso5",
												  "com.tabexam.nso6",
												  "com.tabexam.nso8",
												  
												  "com.tabexam.ieo2",
												  "com.tabexam.ieo3",
												  "com.tabexam.ieo4",
												  "com.tabexam.ieo5",
												  "com.tabexam.ieo6",
												  
												  "com.tabexam.nco2",
												  "com.tabexam.nco3",
												  "com.tabexam.nco4",
												  "com.tabexam.nco5",
												  "com.tabexam.nco6",
												  
												  "com.soltevel.ntse" //ntse
						  }; 
								  
					  /**
					   * sCategory is looked up in onCreate only after updateCountryPreference has
					   * given that spinner its adapter.
					   */
					  Spinner sCategory, sClass;
		
		/**
		 * Logo drawable ids, held per instance unlike the static title and link arrays;
		 * AppLogo_IND[i] is drawn beside AppTitle_IND[i].
		 */
		Integer [] AppLogo_IND = {
						  R.drawable.logo_app_current_affairs,
						  R.drawable.logo_app_indiagk,
							R.drawable.logo_app_indian_history,
							R.drawable.logo_app_indian_geo,
							R.drawable.logo_app_indian_polity,
							R.drawable.logo_app_india_economics,
							R.drawable.logo_app_it,
			}; 
		
		Integer [] AppLogo_WORLD = {
						R.drawable.logo_app_world_history,
						R.drawable.logo_app_worldgeo,
						R.drawable.logo_app_analogy,
						R.drawable.logo_app_logical_reasoning,
						R.drawable.logo_app_buss_comm
			}; 
		
		Integer [] AppLogo_EBOOK = { //eBooks
						R.drawable.logo_app_vastu,
						R.drawable.logo_app_beauty,
						R.drawable.logo_app_parenting,
						R.drawable.logo_app_yoga,
						R.drawable.logo_app_ayurveda,
						R.drawable.logo_app_pregnancy
			}; 
		
		/**
		 * Seventeen ids in the same order as AppTitle_INDIA_EXAMS.
		 */
		Integer [] AppLogo_INDIA_EXAMS = {
				R.drawable.logo_app_rrb, //rrb
				R.drawable.logo_app_upsc,
				R.drawable.logo_app_nda,
				R.drawable.logo_app_afcat,
				R.drawable.logo_app_cds,
				R.drawable.logo_app_ctet,
				R.drawable.logo_app_ibps,
				R.drawable.logo_app_postal,
				R.drawable.logo_app_ssc_cgl,
				R.drawable.logo_app_mat,
				R.drawable.logo_app_acio,
				R.drawable.logo_app_capf,
				R.drawable.logo_app_rbi,
				R.drawable.logo_app_mer,
			    R.drawable.logo_app_ner,
				R.drawable.logo_app_cisf,			   
						  R.drawable.logo_app_ugcnet
			}; 
			
			/**
			 * Twelve ids in Biology order; the fourth is the clinical logo that AppLogo_SCI also
			 * uses for its last row.
			 */
			Integer [] AppLogo_BIO = {
							R.drawable.logo_app_biology,
							R.drawable.logo_app_human_anatomy,	
							R.drawable.logo_app_microbiology,
							R.drawable.logo_app_clinical,
							R.drawable.logo_app_molecular_biology,
							R.drawable.logo_app_life_science,
							R.drawable.logo_app_enzyme,	
							R.drawable.logo_app_vector,	
							R.drawable.logo_app_cell_biology,
							R.drawable.logo_app_bioinformatics,	
							R.drawable.logo_app_biochemistry,	
							R.drawable.logo_app_cytogenetics
				}; 
	
		Integer [] AppLogo_SCI = {
			
					R.drawable.logo_app_physics,
					R.drawable.logo_app_chemistry,
					R.drawable.logo_app_medical,
					R.drawable.logo_app_dentist,	
					R.drawable.logo_app_physio,
					R.drawable.logo_app_agri,
					R.drawable.logo_app_psycho,
					R.drawable.logo_app_pharma,
					R.drawable.logo_app_neet,
					R.drawable.logo_app_mcat,	
					R.drawable.logo_app_clinical
		}; 
	
		Integer [] AppLogo_COMP = {
			
				R.drawable.logo_app_ai,
				R.drawable.logo_app_cloud,
				R.drawable.logo_app_comp_graphics,
				R.drawable.logo_app_cyber_security,	
				R.drawable.logo_app_data_science,
				R.drawable.logo_app_dbms,
				R.drawable.logo_app_dc,
				R.drawable.logo_app_dip,
				R.drawable.logo_app_dsp,
				R.drawable.logo_app_embed,
				
				R.drawable.logo_app_linear_ic,
				R.drawable.logo_app_microwave,
				R.drawable.logo_app_mp,
				R.drawable.logo_app_iot
		}; 
		
		Integer [] AppLogo_ENGG = {
			
				R.drawable.logo_app_kcet,
				R.drawable.logo_app_electric,
				R.drawable.logo_app_civil,
				R.drawable.logo_app_automobile,	
				R.drawable.logo_app_avionics,
				R.drawable.logo_app_environmental,
				R.drawable.logo_app_genetic,
				R.drawable.logo_app_geology,
				R.drawable.logo_app_metrology,
				R.drawable.logo_app_mechatronics,
				
				R.drawable.logo_app_cs,
				R.drawable.logo_app_thermodynamics,
				R.drawable.logo_app_tqm,
				R.drawable.logo_app_engg_phy,
				R.drawable.logo_app_engg_chemistry
		}; 
		
		/**
		 * One logo per single-entry country list, at index 0 like its title and link.
		 */
		Integer [] AppLogo_PAKISTAN = {
											 R.drawable.logo_app_mdcat, //MDCAT 
							}; 
							
		Integer [] AppLogo_US = {
				 R.drawable.logo_app_ushistory,
							}; 
							
		Integer [] AppLogo_UK = {
											 R.drawable.logo_app_ukhistory,
										}; 
		
		Integer [] AppLogo_NIGERIA = {
											R.drawable.logo_app_nighistory
											}; 
										 
										 /**
										  * Empty, to match the empty MLANG title and link arrays.
										  */
										 Integer [] AppLogo_MLANG = {
											}; 
											
										    /**
										     * Empty, to match the empty TRAVEL title and link
										     * arrays.
										     */
										    Integer [] AppLogo_TRAVEL = {
									}; 
									
									Integer [] AppLogo_NCERT = {
											R.drawable.logo_app_ncert1,
											R.drawable.logo_app_ncert2,
											R.drawable.logo_app_ncert3,
											R.drawable.logo_app_ncert4,
											R.drawable.logo_app_ncert5,
											R.drawable.logo_app_ncert6,
											R.drawable.logo_app_ncert7,
											R.drawable.logo_app_ncert8,
											R.drawable.logo_app_ncert9,
											R.drawable.logo_app_ncert10
									}; 
									
									 /**
									  * Twenty-five ids matching the gaps of AppTitle_SCH: nso8
									  * sits at index 13, right after nso6, and the NTSE logo is
									  * last at 24.
									  */
									 Integer [] AppLogo_SCH = {
										
									R.drawable.imo1,
									R.drawable.imo2,
									R.drawable.imo3,
									R.drawable.imo4,
									R.drawable.imo5,
									R.drawable.imo6,
									R.drawable.imo7,
									R.drawable.imo8,
									
									R.drawable.nso2,
									R.drawable.nso3,
									R.drawable.nso4,
									R.drawable.nso5,
									R.drawable.nso6,
									R.drawable.nso8,
									
									R.drawable.ieo2,
									R.drawable.ieo3,
									R.drawable.ieo4,
									R.drawable.ieo5,
									R.drawable.ieo6,
									
									
									R.drawable.nco2,
									R.drawable.nco3,
									R.drawable.nco4,
									R.drawable.nco5,
									R.drawable.nco6,
									
											R.drawable.logo_app_ntse //ntse
									}; 
		
		/**
		 * Current category label. CAT_SCIENCE serves only the first updateAdapter call in
		 * onCreate. onCreate then overwrites it with the spinner's selection, and the listener
		 * keeps it in step.
		 */
		String Category = CAT_SCIENCE;
		
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.list_apps);
		
		updateCountryPreference();
		
		// Fills the list for the default Science label before the spinner is read, so the screen
		// has rows even before a selection is reported.
		updateAdapter(Category);
		
		sCategory = (Spinner) findViewById(R.id.sCategory);	
		// A freshly set adapter has its first entry selected. Every list that
		// updateCountryPreference sets starts with CAT_BIO, so this reads the Biology label.
		Category = sCategory.getSelectedItem().toString();
		// A Spinner also reports its initial selection once laid out, so this listener runs once
		// without any user action. That run rebuilds the list for the first label, replacing the
		// Science list set above.
		sCategory.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() { public void onItemSelected(AdapterView<?> parent, View v, int position, long id) 
		{
		// Keeps the Category field equal to the label whose list is about to be shown.
		Category = sCategory.getSelectedItem().toString();	
		Log.v(LOG_TAG, "Spinner Selected = " + Category);
		
		updateAdapter(Category);
		}
		
		// Nothing to do when the selection clears; the list keeps the last category shown.
		public void onNothingSelected(AdapterView<?> arg0) {
		} });
	}

	/**
	 * Replaces the spinner entries with the given labels in array order, using the platform's
	 * simple item and dropdown layouts. Each label should be one of the constants tested in
	 * updateAdapter, or picking it changes no list.
	 */
	private void setSpinnerCountrySpecific(String [] spinnerCategories)
	{
		// Looks the spinner up by id instead of using sCategory, because this runs from onCreate
		// before sCategory is assigned.
		Spinner spinner = (Spinner) findViewById(R.id.sCategory);
		ArrayAdapter<String> categoryAdapter = new ArrayAdapter(ListApps.this, android.R.layout.simple_spinner_item, spinnerCategories);

		categoryAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

		spinner.setAdapter(categoryAdapter);
	}

	/**
	 * Chooses spinner labels from the country name that Utils.getUserCountry returns. Every list
	 * starts with the same seven general labels. India adds three India labels, and the US, UK,
	 * Pakistan and Nigeria each add one country label. A missing country gets only the seven
	 * general labels. A name that matches no branch leaves the spinner as the layout set it.
	 */
	private void updateCountryPreference()
	{
		String country = Utils.getUserCountry(ListApps.this);
		Log.v(LOG_TAG,"updateCountry: " + country);
		
		// Treats both a real null and the literal text "null" as no known country.
		if ((country != null) && (country.matches("null") == false))
		{
		
		String [] countries = new String[] {};
		
		// matches() needs the whole string to fit the pattern, and this pattern has no regex
		// metacharacters, so only exactly "India" qualifies. The US and UK tests below use
		// contains() instead, so any name holding "US" takes the US branch. The tests run in
		// order, and the first true one wins.
		if (country.matches("India"))
		{
			countries = new String [] { 
					 		CAT_BIO,
			  				CAT_SCIENCE,
							CAT_COMP,
							CAT_ENGG,	
						
							CAT_SCHOOL,		
							CAT_EBOOK,						
							CAT_WORLD_GK,
							CAT_INDIA_GK,
							CAT_INDIA_EXAMS,						
							CAT_INDIA_NCERT,
						};
		
			setSpinnerCountrySpecific(countries);
		}
		
		else if (country.contains("United States") ||  country.contains("US"))
		{
			countries = new String [] { 
					 		CAT_BIO,
			  				CAT_SCIENCE,
							CAT_COMP,
							CAT_ENGG,	
						
							CAT_SCHOOL,		
							CAT_EBOOK,						
							CAT_WORLD_GK,
							
					US_APPS,		
						};
		
			setSpinnerCountrySpecific(countries);
		}
		
		else if (country.contains("United Kingdom") ||  country.contains("UK"))
		{
			countries = new String [] { 
										 CAT_BIO,
					  					CAT_SCIENCE,
										CAT_COMP,
										CAT_ENGG,
										CAT_SCHOOL,			
										CAT_EBOOK,					
										CAT_WORLD_GK,					
													
										UK_APPS,
								};
				
				setSpinnerCountrySpecific(countries);
		}
		
		else if (country.matches("Pakistan"))
		{
			countries = new String [] { 
										 CAT_BIO,
					  						CAT_SCIENCE,
											CAT_COMP,
									CAT_ENGG,	
								
									CAT_SCHOOL,		
									CAT_EBOOK,						
									CAT_WORLD_GK,
							
								PAKISTAN_APPS,		
								};
				
				setSpinnerCountrySpecific(countries);			
		}
		
		
		else  if (country.matches("Nigeria"))
		{
			countries = new String [] { 
					 		CAT_BIO,
			  				CAT_SCIENCE,
							CAT_COMP,
							CAT_ENGG,		
							CAT_SCHOOL,
							CAT_EBOOK,		
							CAT_WORLD_GK,			
							
					NIGERIA_APPS,
						};
		
			setSpinnerCountrySpecific(countries);
		}
		
		
	}
		else
		{
			// Fallback list: the same seven general labels that open every country list, with no
			// country extras.
			String [] categories = new String [] {CAT_BIO,
	  				CAT_SCIENCE,
					CAT_COMP,
					CAT_ENGG,
						
							CAT_SCHOOL,	
							CAT_EBOOK,							
							CAT_WORLD_GK,						
						};
			
			setSpinnerCountrySpecific(categories);
		}

	}
	
	/**
	 * Sets the list adapter for the first label that mode contains, then installs a click handler
	 * that repeats those tests to pick the link array. Titles, logos and links chosen for a label
	 * must belong to the same category, or a tap opens a different app than the row shows. If mode
	 * matches no label, the old adapter stays and the new handler has no branch to run.
	 */
	private void updateAdapter(String mode)
	{
		// Copied to a final local so the anonymous listener can capture it. Each call captures its
		// own label, so a later spinner change installs a fresh listener instead of altering this
		// one.
		final String mMode = mode;
		
		ListView l = (ListView) findViewById(R.id.list);
		
		if (mode.contains(CAT_BIO))
		{
			l.setAdapter(new ListAppAdapter(ListApps.this, AppTitle_BIO, AppLogo_BIO));
		}
		else if (mode.contains(CAT_SCIENCE))
		{
			l.setAdapter(new ListAppAdapter(ListApps.this, AppTitle_SCI, AppLogo_SCI));
		}
		else if (mode.contains(CAT_COMP))
		{
			l.setAdapter(new ListAppAdapter(ListApps.this, AppTitle_COMP, AppLogo_COMP));
		}
		else if (mode.contains(CAT_ENGG))
		{
			l.setAdapter(new ListAppAdapter(ListApps.this, AppTitle_ENGG, AppLogo_ENGG));
		}
		else if (mode.contains(CAT_SCHOOL))
		{
			l.setAdapter(new ListAppAdapter(ListApps.this, AppTitle_SCH, AppLogo_SCH));
		}
		else if (mode.contains(CAT_EBOOK))
		{
			l.setAdapter(new ListAppAdapter(ListApps.this, AppTitle_EBOOK, AppLogo_EBOOK));
		}
		else if (mode.contains(CAT_WORLD_GK))
		{
			l.setAdapter(new ListAppAdapter(ListApps.this, AppTitle_WORLD, AppLogo_WORLD));
		}
		
		else if (mode.contains(CAT_INDIA_GK))
		{
			l.setAdapter(new ListAppAdapter(ListApps.this, AppTitle_IND, AppLogo_IND));
		}
		else if (mode.contains(CAT_INDIA_EXAMS))
		{
			l.setAdapter(new ListAppAdapter(ListApps.this, AppTitle_INDIA_EXAMS, AppLogo_INDIA_EXAMS));
		}
		else if (mode.contains(CAT_INDIA_REGIONAL))
		{
			// The regional and travel labels map to the empty MLANG and TRAVEL arrays.
			l.setAdapter(new ListAppAdapter(ListApps.this, AppTitle_MLANG, AppLogo_MLANG));
		}
		else if (mode.contains(CAT_INDIA_TRAVEL))
		{
			l.setAdapter(new ListAppAdapter(ListApps.this, AppTitle_TRAVEL, AppLogo_TRAVEL));
		}
		else if (mode.contains(CAT_INDIA_NCERT))
		{
			l.setAdapter(new ListAppAdapter(ListApps.this, AppTitle_NCERT, AppLogo_NCERT));
		}
		
		else if (mode.contains(PAKISTAN_APPS))
		{
			l.setAdapter(new ListAppAdapter(ListApps.this, AppTitle_PAKISTAN, AppLogo_PAKISTAN));
		}	
		
		else if (mode.contains(NIGERIA_APPS))
		{
			l.setAdapter(new ListAppAdapter(ListApps.this, AppTitle_NIGERIA, AppLogo_NIGERIA));
		}	
		
		else if (mode.contains(US_APPS))
		{
			l.setAdapter(new ListAppAdapter(ListApps.this, AppTitle_US, AppLogo_US));
		}
		
		else if (mode.contains(UK_APPS))
		{
			l.setAdapter(new ListAppAdapter(ListApps.this, AppTitle_UK, AppLogo_UK));
		}
		
		
		
		// Replaces any listener left by an earlier call. position indexes the link array directly,
		// so the adapter must show rows in array order. For example, tapping the third Biology row
		// gives position 2 and opens AppLink_BIO[2].
		l.setOnItemClickListener(new AdapterView.OnItemClickListener() 
		{
			
			public void onItemClick(AdapterView<?> parent, View arg1, int position,
					long id) {
				
				// The tests repeat the adapter chain, but the country labels come in a different
				// order. The result matches only because no label contains another.
				if (mMode.contains(CAT_BIO))
				{
					showPlayStore_App(AppLink_BIO[position]);
				}
				else if (mMode.contains(CAT_SCIENCE))
				{
					showPlayStore_App(AppLink_SCI[position]);
				}
				else if (mMode.contains(CAT_COMP))
				{
					showPlayStore_App(AppLink_COMP[position]);
				}
				else if (mMode.contains(CAT_ENGG))
				{
					showPlayStore_App(AppLink_ENGG[position]);
				}
				else if (mMode.contains(CAT_SCHOOL))
				{
					showPlayStore_App(AppLink_SCH[position]);
				}
				else if (mMode.contains(CAT_EBOOK))
				{
					showPlayStore_App(AppLink_EBOOK[position]);
				}
				
				else if (mMode.contains(CAT_WORLD_GK))
				{
					showPlayStore_App(AppLink_WORLD[position]);
				}
				
				else if (mMode.contains(CAT_INDIA_GK))
				{
					showPlayStore_App(AppLink_IND[position]);
				}
				else if (mMode.contains(CAT_INDIA_EXAMS))
				{
					showPlayStore_App(AppLink_INDIA_EXAMS[position]);
				}
				else if (mMode.contains(CAT_INDIA_REGIONAL))
				{
					showPlayStore_App(AppLink_MLANG[position]);
				}
				else if (mMode.contains(CAT_INDIA_TRAVEL))
				{
					showPlayStore_App(AppLink_TRAVEL[position]);
				}
				else if (mMode.contains(CAT_INDIA_NCERT))
				{
					showPlayStore_App(AppLink_NCERT[position]);
				}
				else if (mMode.contains(PAKISTAN_APPS))
				{
					showPlayStore_App(AppLink_PAKISTAN[position]);
				}
				else if (mMode.contains(US_APPS))
				{
					showPlayStore_App(AppLink_US[position]);
				}
				else if (mMode.contains(UK_APPS))
				{
					showPlayStore_App(AppLink_UK[position]);
				}
				else if (mMode.contains(NIGERIA_APPS))
				{
					showPlayStore_App(AppLink_NIGERIA[position]);
				}
			}
		});
	}
	
	// Opens the Play Store app page, falling back to the web page when no store app is installed
	public void showPlayStore_App(String packageName)
    {
        try {
        	// The market scheme is handled by an installed store app. If no activity resolves it,
        	// startActivity throws ActivityNotFoundException, and the catch opens the web details
        	// page for the same package id.
        	startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
        		
        } catch (ActivityNotFoundException anfe)
        {
        	// This second startActivity is outside the try, so it depends on some activity
        	// handling https links.
        	startActivity(new Intent(Intent.ACTION_VIEW,
        	Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
        }
    } 
	
}
